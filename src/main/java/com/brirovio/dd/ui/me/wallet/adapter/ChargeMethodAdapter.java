/*
 * Backs an expandable list of payment methods: each group row is one ChargeMethod, and each group
 * has a single child row holding a two-column grid of that method's purchase options. The grid
 * shows SkuDetailsAdapter items when method.isGpChannel() is true and ChargeMethodSubAdapter
 * catalog items otherwise. Clicks inside a grid reach the OnSubItemClickListener as the group
 * position plus the item's position in the grid. The methods list is read by every callback and is
 * changed only through setMethods and addMethod, both of which notify the list.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brirovio.dd.R;
import com.brirovio.dd.data.model.ChargeMethod;

import java.util.ArrayList;
import java.util.List;

public class ChargeMethodAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Starts empty and non-null; setMethods keeps the caller's list object as given.
     */
    private List<ChargeMethod> methods = new ArrayList<>();
    private OnSubItemClickListener subItemClickListener;

    public ChargeMethodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ChargeMethod getGroup(int groupPosition) {
        // Out-of-range positions yield null instead of throwing.
        if (groupPosition >= methods.size()) {
            return null;
        }
        return methods.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Each group has at most one child, so this is 0 in practice.
        return childPosition;
    }

    /**
     * subAdapter and v are ignored, so only the two positions reach the listener; nothing happens
     * when no listener is set.
     */
    private void dispatchSubItemClick(int groupPosition, BaseQuickAdapter subAdapter, View v, int pos) {
        if (subItemClickListener != null) {
            subItemClickListener.onSubItemClick(groupPosition, pos);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_method_child, parent, false);
            holder.subRv = convertView.findViewById(R.id.sub_rv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // A new sub-adapter is built on every bind, so a recycled row does not keep the previous
        // group's items or click handler.
        ChargeMethod method = methods.get(groupPosition);
        BaseQuickAdapter subAdapter;
        if (method.isGpChannel()) {
            subAdapter = new SkuDetailsAdapter(true);
        } else {
            subAdapter = new ChargeMethodSubAdapter();
        }
        // The lambda captures this bind's groupPosition, so a click reports the group the row
        // currently shows.
        subAdapter.setOnItemClickListener((adapter, view, position) -> dispatchSubItemClick(groupPosition, adapter, view, position));

        // Vertical scrolling is turned off so that vertical drags are left to the surrounding list
        // rather than scrolling the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        holder.subRv.setLayoutManager(layoutManager);
        // The data type must match the adapter chosen above: SKU details in the isGpChannel()
        // case, catalogs otherwise.
        subAdapter.setNewData(method.isGpChannel() ? method.getGpSkuDetails() : method.getCatalogs());
        holder.subRv.setAdapter(subAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per valid group, so expanding a group shows exactly one grid row.
        if (groupPosition >= methods.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getGroupCount() {
        return methods.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_method_group, parent, false);
            holder = new GroupViewHolder();
            holder.nameTv = convertView.findViewById(R.id.charge_method_tv);
            holder.arrowIv = convertView.findViewById(R.id.charge_method_arrow);
            holder.rootLayout = convertView.findViewById(R.id.rl_root);
            holder.discountTv = convertView.findViewById(R.id.charge_method_tv_discount);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(methods.get(groupPosition).getName());

        ChargeMethod method = methods.get(groupPosition);
        // INVISIBLE rather than GONE keeps the badge's space in the layout for rows that are not
        // hot.
        holder.discountTv.setVisibility(method.hot() ? View.VISIBLE : View.INVISIBLE);

        // An expanded group uses the top-only rounded background with an up arrow, and a collapsed
        // group is fully rounded with a down arrow.
        if (isExpanded) {
            holder.arrowIv.setImageResource(R.drawable.ic_arrow_up);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_round_top_white_16);
        } else {
            holder.arrowIv.setImageResource(R.drawable.ic_arrow_down);
            holder.rootLayout.setBackgroundResource(R.drawable.shape_round_white_16);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void addMethod(ChargeMethod method) {
        methods.add(method);
        notifyDataSetChanged();
    }

    public void setMethods(List<ChargeMethod> methods) {
        // A null or empty list is ignored and the current methods stay on screen.
        if (methods != null && !methods.isEmpty()) {
            this.methods = methods;
            notifyDataSetChanged();
        }
    }

    @Override
    public List<ChargeMethod.ChargeCatalog> getChild(int groupPosition, int childPosition) {
        if (groupPosition >= methods.size()) {
            return null;
        }
        if (childPosition >= methods.get(groupPosition).getCatalogs().size()) {
            return null;
        }
        return methods.get(groupPosition).getCatalogs();
    }

    public interface OnSubItemClickListener {

        void onSubItemClick(int groupPosition, int childPosition);
    }

    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.subItemClickListener = listener;
    }

    private static class GroupViewHolder {
        AppCompatTextView nameTv;
        AppCompatImageView arrowIv;
        RelativeLayout rootLayout;
        AppCompatTextView discountTv;
    }

    private static class ChildViewHolder {
        RecyclerView subRv;
    }
}
