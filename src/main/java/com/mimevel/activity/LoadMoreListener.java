/*
 * Pages older messages into the conversation on pull-down by raising the activity's pageSize by 10
 * and querying the stored conversation with that limit. The result count picks the case: a full
 * page, a partial page, or no new rows. Each case replaces the list, restores the scroll position
 * or stops further loading.
 */
package com.mimevel.activity;

import android.widget.ListView;

import com.mimevel.MainApp;
import com.mimevel.dao.UserMessageDao;
import com.mimevel.entity.UserMessage;
import com.mimevel.view.pullrefresh.OnRefreshListener;
import com.mimevel.view.pullrefresh.PullToRefreshBase;

import java.util.List;

class LoadMoreListener implements OnRefreshListener<ListView> {
    final MessageItemActivity activity;

    LoadMoreListener(MessageItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        int oldCount = activity.pageSize;
        activity.pageSize = activity.pageSize + 10;
        String otherId = activity.chatPhone;
        //加载历史
        List<UserMessage> msgList = UserMessageDao.getInstance().findConversationWithLimit(otherId, String.valueOf(activity.pageSize));
        if (msgList != null && msgList.size() > 0) {
            //消息多于本分页
            if (msgList.size() == activity.pageSize) {
                activity.messages = msgList;
                activity.adapter.notifyDataSetChanged();
                activity.pullRefreshList.onPullDownRefreshComplete();
                activity.listView.setSelection(10);


            } else if (msgList.size() > oldCount && msgList.size() < activity.pageSize) {
                //有更多消息，但不足本分页
                activity.messages = msgList;
                activity.adapter.notifyDataSetChanged();
                activity.pullRefreshList.onPullDownRefreshComplete();
                activity.listView.setSelection(msgList.size() - oldCount);
                activity.pageSize = msgList.size();

            } else if (msgList.size() == oldCount || msgList.size() < oldCount) {
                //无更多消息

                activity.pullRefreshList.setHasMoreData(false);


                activity.pullRefreshList.onPullDownRefreshComplete();

                activity.listView.setSelection(0);
                activity.pageSize = msgList.size();
                //不足一个分页，更改分页设置
                MainApp.getInstance().showToast("无更多消息记录！");
            }
        } else {
            // No stored messages: the pull is completed and pageSize goes back to where it was.
            activity.pageSize = oldCount;
            activity.pullRefreshList.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
