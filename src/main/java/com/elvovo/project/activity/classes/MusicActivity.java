/*
 * Shows MusicFragment in the fl_content_huiben container of the shared activity_lib layout, with
 * no toolbar handling or AppManager registration.
 */
package com.elvovo.project.activity.classes;

import com.elvovo.project.R;
import com.elvovo.project.base.BaseActivity;
import com.elvovo.project.fragment.MusicFragment;

public class MusicActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lib;
    }

    @Override
    protected void initEventAndData() {
        MusicFragment fragment = new MusicFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content_huiben, fragment).commit();
    }
}
