/*
 * Shows music in two tabs, tv_tong_yao as pos 1 and tv_zi_mu as pos 2, each mapped to one category
 * of a type list. On resume or unhide it requests the type list for type "2". The TypeBean reply
 * stores the categories and requests music for category pos-1. The MusicBean reply fills the
 * static musicList, splits it into sublists of three and feeds them to MusicAdapter. Tab clicks
 * set pos, restyle the tabs through change, and request that tab's category directly.
 */
package com.elvovo.project.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvovo.project.R;
import com.elvovo.project.adapter.MusicAdapter;
import com.elvovo.project.base.BaseFragment;
import com.elvovo.project.base.TypeBean;
import com.elvovo.project.beans.MusicBean;
import com.elvovo.project.tool.NetWorkUtil;
import com.elvovo.project.utils.NewSpaceItemDecoration;
import com.elvovo.project.utils.RetrofitListener;
import com.elvovo.project.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment implements RetrofitListener, View.OnClickListener {

    TextView tv_zi_mu, tv_tong_yao;

    RecyclerView rv_normal;
    MusicAdapter musicAdapter;
    /**
     * The static list is shared by every instance. Each MusicBean reply clears and refills it, so
     * readers always see the category loaded last.
     */
    public static ArrayList<MusicBean.DataBean> musicList = new ArrayList<>();
    MusicBean musicBean;

    @Override
    public void closeRefresh() {

    }

    @Override
    public int getFgLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    protected void initFgBaseView(View view) {
        tv_zi_mu = view.findViewById(R.id.tv_zi_mu);
        tv_zi_mu.setOnClickListener(MusicFragment.this);
        tv_tong_yao = view.findViewById(R.id.tv_tong_yao);
        tv_tong_yao.setOnClickListener(MusicFragment.this);
        rv_normal = view.findViewById(R.id.rv_normal);
        rv_normal.setHasFixedSize(true);
        layoutManager_task = new LinearLayoutManager(getActivity());
        layoutManager_task.setSmoothScrollbarEnabled(true);
        layoutManager_task.setAutoMeasureEnabled(true);
        layoutManager_task.setOrientation(RecyclerView.VERTICAL);
        rv_normal.setLayoutManager(layoutManager_task);
        rv_normal.addItemDecoration(new NewSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.qb_px_8)));
        musicAdapter = new MusicAdapter();
        rv_normal.setAdapter(musicAdapter);
        // pos must be set before the first TypeBean reply, because onSuccess reads
        // typeList.get(pos - 1). With pos 1 the first category is loaded.
        pos = 1;
        change(1);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            NetWorkUtil.GetType(getActivity(), "2", this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetWorkUtil.GetType(getActivity(), "2", this);

    }

    /**
     * Selected tab, 1 or 2, which maps to typeList index pos - 1.
     */
    int pos;
    TypeBean typeBean;

    private LinearLayoutManager layoutManager_task;
    List<TypeBean.DataBean.CatalogueListBean> typeList = new ArrayList<>();
    List<List<MusicBean.DataBean>> mList = new ArrayList<>();

    @Override
    public void onSuccess(Object data) {

        if (data instanceof TypeBean) {
            typeBean = (TypeBean) data;
            if (typeBean.isSuccess()) {
                // Cleared before addAll so that repeated type replies from resume and unhide do
                // not pile up categories.
                typeList.clear();
                typeList.addAll(typeBean.getData().getCatalogueList());
                // A reply without an entry for the selected tab loads no music.
                if (typeList.size() >= pos) {
                    // Example: pos 2 with three categories passes size >= 2 and loads the category
                    // at index 1.
                    NetWorkUtil.getMusicList(getActivity(), typeList.get(pos - 1).getCategoryId(), this);
                }
            }

        }
        if (data instanceof MusicBean) {
            musicBean = (MusicBean) data;
            if (musicBean.isSuccess()) {
                musicList.clear();
                musicList.addAll(musicBean.getData());

                // Adapter items are the sublists returned by ListUtil.split with size 3.
                mList = ListUtil.split(musicList, 3);

                musicAdapter.setNewData(mList);
            }

        }
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tong_yao:
                // This tab maps to typeList index 0 and the other tab to index 1; the music reply
                // is handled in onSuccess like the first load.
                pos = 1;
                change(1);
                if (typeList != null) {
                    if (typeList.size() > 1) {
                        NetWorkUtil.getMusicList(getActivity(), typeList.get(0).getCategoryId(), this);

                    }
                }

                break;
            case R.id.tv_zi_mu:
                pos = 2;
                change(2);
                if (typeList != null) {
                    if (typeList.size() > 1) {
                        NetWorkUtil.getMusicList(getActivity(), typeList.get(1).getCategoryId(), this);

                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Resets both tabs to the unselected color and background, then highlights the tab matching i.
     * Any value other than 1 or 2 leaves both tabs unselected.
     */
    public void change(int i) {
        tv_tong_yao.setTextColor(getResources().getColor(R.color.textcolor6));
        tv_tong_yao.setBackgroundResource(R.drawable.music_txt_bac);
        tv_zi_mu.setTextColor(getResources().getColor(R.color.textcolor6));
        tv_zi_mu.setBackgroundResource(R.drawable.music_txt_bac);
        if (i == 1) {
            tv_tong_yao.setTextColor(getResources().getColor(R.color.white));
            tv_tong_yao.setBackgroundResource(R.drawable.music_txt);
        } else if (i == 2) {
            tv_zi_mu.setTextColor(getResources().getColor(R.color.white));
            tv_zi_mu.setBackgroundResource(R.drawable.music_txt);
        }
    }
}
