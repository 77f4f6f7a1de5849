package com.quavador.aios.eng;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavador.aios.eng.dummy.DummyContent;
import com.quavador.aios.eng.utils.Ulog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists DummyContent.ITEMS and puts the matching fragment into item_detail_container when an entry
 * is tapped.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView mListView;
    private DummyContent.DummyItem mCurrentItem;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mListView = findViewById(R.id.item_list);
        mListView.setAdapter(new SimpleItemViewAdapter(DummyContent.ITEMS, this));
        mListView.setOnItemClickListener(this);
        // The first entry is shown at start, so ITEMS must not be empty or get(0) throws.
        setFragment(DummyContent.ITEMS.get(0));

        requestPermission();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes ITEMS directly, because the adapter shows that same list in the
        // same order.
        setFragment(DummyContent.ITEMS.get(position));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Ulog.d("repairman", "onRequestPermissionsResult");
        // 123 is the request code used in requestPermission; results for other codes are ignored.
        if (requestCode == 123) {
            for (int i = 0; i < grantResults.length; i++) {
                // A refusal triggers one more request per round, and only while the user can still
                // be asked: a permanent refusal would answer at once, without end.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    requestPermission();
                    break;
                }
            }
        }
    }

    /**
     * 替换Fragment布局
     *
     * @param dummyItem
     */
    private void setFragment(DummyContent.DummyItem dummyItem) {
        // Tapping the entry already shown does nothing, so its fragment is not recreated.
        // Comparing by identity works because entries are the shared instances in ITEMS.
        if (mCurrentItem != null && dummyItem == mCurrentItem) {
            return;
        }

        mCurrentItem = dummyItem;
        Bundle arguments = new Bundle();
        arguments.putString(DummyContent.ARG_ITEM_ID, mCurrentItem.id);
        Fragment fragment = null;
        try {
            // fragmentClass must be an android.app.Fragment subclass with a public no-argument
            // constructor.
            fragment = (Fragment) mCurrentItem.fragmentClass.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction().
                replace(R.id.item_detail_container, fragment).commit();
    }

    private class SimpleItemViewAdapter extends BaseAdapter {

        List<DummyContent.DummyItem> mItems;
        private Context mContext;

        public SimpleItemViewAdapter(List<DummyContent.DummyItem> items, Context context) {
            this.mItems = items;
            mContext = context;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DummyContent.DummyItem dummyItem = (DummyContent.DummyItem) getItem(position);
            if (convertView == null) {
                // Inflated without a parent, so layout params on the row's root element are not
                // applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_content, null);
            }
            TextView tvi = convertView.findViewById(R.id.id_text);
            TextView tvc = convertView.findViewById(R.id.content);
            tvi.setText(dummyItem.id);
            // resId is a string resource id, so setText(int) resolves it to text.
            tvc.setText(dummyItem.resId);

            return convertView;
        }


    }


    private void requestPermission() {
        ArrayList<String> requestList = new ArrayList<>();
        String permissions[] = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        Ulog.d("repairman", "requestPermission");
        for (String permission : permissions) {
            // Only permissions not yet granted are collected; requestList decides whether any
            // request is made at all.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(permission);
                Ulog.d("repairman", "requestPermission:" + permission);
            }
        }

        if (!requestList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions, 123);
        }

    }
}
