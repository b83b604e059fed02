/*
 * Shows a screen with a back button, a settings button and a list of one hundred drawable icons,
 * each row labelled with its one-based position. onCreate inflates the layout and looks up the
 * views through initView. onResume then builds the icon list and attaches a fresh adapter, so the
 * list view must be found before the first onResume. The inner adapter reads the activity's icon
 * list directly by position. Back closes the screen, and settings starts
 * zhimingBaseSetActivity002; coming back from it runs onResume again, which rebuilds both the list
 * and the adapter.
 */
package com.lin.xhllistrename.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.xhllistrename.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for both header buttons, so onClick tells them apart by view
 * id.
 */
public class zhimingBaseSetActivity007 extends Activity implements View.OnClickListener{
    private ImageView mIdBack;
    private ImageView mIdSetting;
    private ListView mIdListview;
    /**
     * Drawable resource ids in display order, where row N shows element N. It is null until the
     * first onResume, and the adapter's count and rows read it, so the adapter is attached only
     * after the list is filled.
     */
    private List<Integer> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiming_yy_user_007);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    /**
     * Builds a new list on every call, so repeated resumes never pile up duplicates: icon101
     * through icon200 give exactly 100 entries.
     */
    private void showListView() {

        mImgList = new ArrayList<>();
        mImgList.add(R.drawable.zhiming_icon101);
        mImgList.add(R.drawable.zhiming_icon102);
        mImgList.add(R.drawable.zhiming_icon103);
        mImgList.add(R.drawable.zhiming_icon104);
        mImgList.add(R.drawable.zhiming_icon105);
        mImgList.add(R.drawable.zhiming_icon106);
        mImgList.add(R.drawable.zhiming_icon107);
        mImgList.add(R.drawable.zhiming_icon108);
        mImgList.add(R.drawable.zhiming_icon109);
        mImgList.add(R.drawable.zhiming_icon110);
        mImgList.add(R.drawable.zhiming_icon111);
        mImgList.add(R.drawable.zhiming_icon112);
        mImgList.add(R.drawable.zhiming_icon113);
        mImgList.add(R.drawable.zhiming_icon114);
        mImgList.add(R.drawable.zhiming_icon115);
        mImgList.add(R.drawable.zhiming_icon116);
        mImgList.add(R.drawable.zhiming_icon117);
        mImgList.add(R.drawable.zhiming_icon118);
        mImgList.add(R.drawable.zhiming_icon119);
        mImgList.add(R.drawable.zhiming_icon120);
        mImgList.add(R.drawable.zhiming_icon121);
        mImgList.add(R.drawable.zhiming_icon122);
        mImgList.add(R.drawable.zhiming_icon123);
        mImgList.add(R.drawable.zhiming_icon124);
        mImgList.add(R.drawable.zhiming_icon125);
        mImgList.add(R.drawable.zhiming_icon126);
        mImgList.add(R.drawable.zhiming_icon127);
        mImgList.add(R.drawable.zhiming_icon128);
        mImgList.add(R.drawable.zhiming_icon129);
        mImgList.add(R.drawable.zhiming_icon130);
        mImgList.add(R.drawable.zhiming_icon131);
        mImgList.add(R.drawable.zhiming_icon132);
        mImgList.add(R.drawable.zhiming_icon133);
        mImgList.add(R.drawable.zhiming_icon134);
        mImgList.add(R.drawable.zhiming_icon135);
        mImgList.add(R.drawable.zhiming_icon136);
        mImgList.add(R.drawable.zhiming_icon137);
        mImgList.add(R.drawable.zhiming_icon138);
        mImgList.add(R.drawable.zhiming_icon139);
        mImgList.add(R.drawable.zhiming_icon140);
        mImgList.add(R.drawable.zhiming_icon141);
        mImgList.add(R.drawable.zhiming_icon142);
        mImgList.add(R.drawable.zhiming_icon143);
        mImgList.add(R.drawable.zhiming_icon144);
        mImgList.add(R.drawable.zhiming_icon145);
        mImgList.add(R.drawable.zhiming_icon146);
        mImgList.add(R.drawable.zhiming_icon147);
        mImgList.add(R.drawable.zhiming_icon148);
        mImgList.add(R.drawable.zhiming_icon149);
        mImgList.add(R.drawable.zhiming_icon150);
        mImgList.add(R.drawable.zhiming_icon151);
        mImgList.add(R.drawable.zhiming_icon152);
        mImgList.add(R.drawable.zhiming_icon153);
        mImgList.add(R.drawable.zhiming_icon154);
        mImgList.add(R.drawable.zhiming_icon155);
        mImgList.add(R.drawable.zhiming_icon156);
        mImgList.add(R.drawable.zhiming_icon157);
        mImgList.add(R.drawable.zhiming_icon158);
        mImgList.add(R.drawable.zhiming_icon159);
        mImgList.add(R.drawable.zhiming_icon160);
        mImgList.add(R.drawable.zhiming_icon161);
        mImgList.add(R.drawable.zhiming_icon162);
        mImgList.add(R.drawable.zhiming_icon163);
        mImgList.add(R.drawable.zhiming_icon164);
        mImgList.add(R.drawable.zhiming_icon165);
        mImgList.add(R.drawable.zhiming_icon166);
        mImgList.add(R.drawable.zhiming_icon167);
        mImgList.add(R.drawable.zhiming_icon168);
        mImgList.add(R.drawable.zhiming_icon169);
        mImgList.add(R.drawable.zhiming_icon170);
        mImgList.add(R.drawable.zhiming_icon171);
        mImgList.add(R.drawable.zhiming_icon172);
        mImgList.add(R.drawable.zhiming_icon173);
        mImgList.add(R.drawable.zhiming_icon174);
        mImgList.add(R.drawable.zhiming_icon175);
        mImgList.add(R.drawable.zhiming_icon176);
        mImgList.add(R.drawable.zhiming_icon177);
        mImgList.add(R.drawable.zhiming_icon178);
        mImgList.add(R.drawable.zhiming_icon179);
        mImgList.add(R.drawable.zhiming_icon180);
        mImgList.add(R.drawable.zhiming_icon181);
        mImgList.add(R.drawable.zhiming_icon182);
        mImgList.add(R.drawable.zhiming_icon183);
        mImgList.add(R.drawable.zhiming_icon184);
        mImgList.add(R.drawable.zhiming_icon185);
        mImgList.add(R.drawable.zhiming_icon186);
        mImgList.add(R.drawable.zhiming_icon187);
        mImgList.add(R.drawable.zhiming_icon188);
        mImgList.add(R.drawable.zhiming_icon189);
        mImgList.add(R.drawable.zhiming_icon190);
        mImgList.add(R.drawable.zhiming_icon191);
        mImgList.add(R.drawable.zhiming_icon192);
        mImgList.add(R.drawable.zhiming_icon193);
        mImgList.add(R.drawable.zhiming_icon194);
        mImgList.add(R.drawable.zhiming_icon195);
        mImgList.add(R.drawable.zhiming_icon196);
        mImgList.add(R.drawable.zhiming_icon197);
        mImgList.add(R.drawable.zhiming_icon198);
        mImgList.add(R.drawable.zhiming_icon199);
        mImgList.add(R.drawable.zhiming_icon200);

        // Attached only after all ids are added, because getCount returns mImgList.size() and each
        // row reads the list by position.
        mIdListview.setAdapter(new zhimingAdapter007());

    }

    /**
     * Must run before showListView, because this is the only place mIdListview is assigned.
     */
    private void initView() {
        mIdBack = findViewById(R.id.id_back);
        mIdSetting = findViewById(R.id.id_setting);
        mIdListview = findViewById(R.id.id_listview);
        mIdBack.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and the view id picks the action. Clicks from any other
        // view do nothing.
        int vId = v.getId();
        if (vId == R.id.id_back) {
            finish();
        } else if (vId == R.id.id_setting) {
            Intent intent = new Intent(zhimingBaseSetActivity007.this, zhimingBaseSetActivity002.class);
            startActivity(intent);
        }
    }

    /**
     * Adapter over the activity's mImgList, read from the outer field at every call rather than
     * from a copy of its own.
     */
    private class zhimingAdapter007 extends BaseAdapter {
        @Override
        public int getCount() {
            return mImgList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object is kept; getView reads the drawable id from mImgList by position
            // instead, and every item id is 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and the convertView passed in is replaced
            // rather than reused.
            convertView = View.inflate(zhimingBaseSetActivity007.this,R.layout.item_zhiming_user_007,null);
            TextView tvName = convertView.findViewById(R.id.tv_name);
            ImageView ivIcon = convertView.findViewById(R.id.id_img);
            ivIcon.setImageResource(mImgList.get(position));
            // The label uses the one-based position: position 0 shows 第1个 and position 99 shows
            // 第100个.
            tvName.setText("第"+(position+1)+"个");
            return convertView;
        }

    }
}
