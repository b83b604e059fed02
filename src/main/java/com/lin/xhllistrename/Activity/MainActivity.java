/*
 * Lists every RenameEnum constant as a row with its icon and name, in the order of values(), and
 * starts the activity class of the tapped constant. The adapter and the click handler index the
 * same mTools array by list position, so row n always opens the class of constant n.
 */
package com.lin.xhllistrename.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.R;
import com.lin.xhllistrename.RenamTool.RenameEnum;

/**
 * The launcher: lists the rename tools in declaration order and opens the tapped one.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled once when the activity object is made; values() returns the constants in declaration
     * order, which fixes the row order.
     */
    private RenameEnum[] mTools = RenameEnum.values();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ListView listView = findViewById(R.id.id_listview);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position goes straight into mTools because getCount and getItem read the same array,
        // so the fifth row (position 4) starts the fifth constant's class.
        startActivity(new Intent(this, mTools[position].getCls()));
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mTools.length;
        }

        @Override
        public Object getItem(int position) {
            return mTools[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id; the array never changes, so ids stay stable.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The passed convertView is replaced by a newly inflated row on every call, so each
            // call returns a separate view; tests rely on this when they call getView with null.
            convertView = View.inflate(MainActivity.this, R.layout.item_zhiming_user_007, null);
            ((ImageView) convertView.findViewById(R.id.id_img)).setImageResource(mTools[position].getImg());
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(mTools[position].getName());
            return convertView;
        }
    }
}
