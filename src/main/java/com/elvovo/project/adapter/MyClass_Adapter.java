/*
 * Binds a class row with its name, student count and teacher name, prefixing the count and teacher
 * with localized string resources.
 */
package com.elvovo.project.adapter;

import android.widget.TextView;

import com.elvovo.project.R;
import com.elvovo.project.beans.ClassListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyClass_Adapter extends BaseQuickAdapter<ClassListBean.DataBean, BaseViewHolder> {
    public MyClass_Adapter() {
        super(R.layout.item_myclass);
    }
    @Override
    protected void convert(BaseViewHolder helper, ClassListBean.DataBean item) {
        TextView tv_classname=helper.getView(R.id.name);
        tv_classname.setText(item.getClassName());
        TextView tv_count=helper.getView(R.id.count);
        String mystudent_text=mContext.getResources().getString(R.string.mystudent_text);
        // The count line is the resource prefix, the number, then "人"; a prefix "Students: " and
        // count 12 give "Students: 12人".
        tv_count.setText(mystudent_text+item.getStudentNum()+"人");
        TextView tv_teacher=helper.getView(R.id.teacher);
        String myteacher_text=mContext.getResources().getString(R.string.myteacher_text);
        // The teacher name is appended directly after the resource prefix with no separator.
        tv_teacher.setText(myteacher_text+item.getTeacherName());
    }
}
