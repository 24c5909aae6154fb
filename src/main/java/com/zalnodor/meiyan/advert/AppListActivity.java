/*
 * Shows the app names from AdvertUtil's list in a plain text list, reading that list once in
 * onCreate.
 */
package com.zalnodor.meiyan.advert;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalnodor.frame.base.BaseActivity;
import com.zalnodor.meiyan.advert.model.AdvertsModel;
import com.zalnodor.meiyan.advert.utils.AdvertUtil;

import java.util.ArrayList;
import java.util.List;

/** Lists the names of the ads. */
public class AppListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("热门应用");
        List<String> names = new ArrayList<>();
        // If the ad load has not finished, this is still the initial empty list and the screen
        // stays empty; later updates are not shown.
        for (AdvertsModel model : AdvertUtil.getInstance().getListAD()) {
            names.add(model.getAppName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
