/*
 * Keeps two lists. The differ of ListAdapter receives Gson deep copies of each submitted item,
 * while getItem, getCurrentList and getItemCount read the caller's own list, stored once the
 * differ commits. Because the differ's previous list holds copies, a caller can change items in
 * place and resubmit the same list, and the diff still sees the changed fields.
 */
package com.landarix.yxslib.adapter;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

// 会备份 list，方便比较相等性；在实体类里重写 equals() 方法可判断 item 相等，用于 RecyclerView 的动画
public abstract class SnapshotListAdapter<T, VH extends RecyclerView.ViewHolder>
        extends ListAdapter<T, VH> {

  /**
   * The caller's list, not the copies; it stays empty until the first commit.
   */
  private List<T> mDataList = Collections.emptyList();

  private final Gson mGson = new Gson();

  protected SnapshotListAdapter(DiffUtil.ItemCallback<T> callback) {
    super(callback);
  }

  @Override
  public void submitList(@Nullable List<T> list) {
    submitList(list, null);
  }

  @Override
  public void submitList(@Nullable List<T> list, Runnable commitCallback) {
    if (list == null) {
      // A null submission becomes an empty list, which clears the rows.
      list = Collections.emptyList();
    }
    final List<T> _list = list;
    List<T> snapshotList = list.stream()
            .map(this::generateSnapshot)
            .collect(Collectors.toList());
    super.submitList(snapshotList, () -> {
      // Swapped only in the commit callback, so while a diff runs in the background, getItemCount
      // and getItem keep answering from the old list.
      mDataList = _list;
      if (commitCallback != null) {
        commitCallback.run();
      }
    });
  }

  @SuppressWarnings("unchecked")
  protected T generateSnapshot(T data) {
    // 通过 Gson 序列化再反序列化得到深拷贝
    String json = mGson.toJson(data);
    // Uses the runtime class of each element. A null element throws at getClass, and fields that
    // Gson does not serialize come back with default values.
    return mGson.fromJson(json, (Type) data.getClass());
  }

  @Override
  protected T getItem(int position) {
    return mDataList.get(position);
  }

  @Override
  public List<T> getCurrentList() {
    return mDataList;
  }

  @Override
  public int getItemCount() {
    return mDataList.size();
  }
}
