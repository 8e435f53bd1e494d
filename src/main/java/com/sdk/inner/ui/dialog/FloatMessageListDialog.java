/*
 * Builds a full-screen message list from FloatMessageManager's shared state. onCreate reads the
 * unread count into the header badge and hands the manager's news list to an inner adapter, which
 * draws one row per message. A row tap goes through openMessage, which updates that same manager
 * state (the bean's read flag, the read-id cache and the unread count) before it closes this
 * dialog and opens the content dialog. The adapter and the click handler both index the list
 * captured in onCreate, so row positions match beans only while that list keeps its size and
 * order.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.inner.bean.NewsBean;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.view.BadgeView;
import com.sdk.inner.utils.ResourceUtil;

import java.util.List;

/**
 * The message list of FloatMessageManager: unread messages carry a red marker and the header
 * shows the unread count. A tap marks the message read and opens it in FloatMessageContentDialog.
 */
public class FloatMessageListDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept apart from getContext(), which the Dialog wraps in its theme; row inflation and the
     * content dialog use this original context.
     */
    private Context mContext;

    public FloatMessageListDialog(Context context) {
        super(context, ResourceUtil.getStyleResIDByName(context, "zw_dialogFullScreen"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_float_message_list"));
        // Clears the window's default background, so only the layout's own drawing shows around
        // the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);

        BadgeView unread = (BadgeView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_unread"));
        // Read only once, when the dialog is created; the badge does not change while the list is
        // open, because a tap goes through openMessage, which dismisses the dialog.
        int newMessageSize = FloatMessageManager.getInstance().getNewMessageSize();
        // A count of zero or less hides the badge; a count of 3 shows as the text 3.
        if (newMessageSize > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setBadgeText(newMessageSize);
        } else {
            unread.setVisibility(View.GONE);
        }

        // Final so the anonymous listener can reach it; the adapter gets this same list, so a
        // row's position maps to the same bean in both.
        final List<NewsBean> newsList = FloatMessageManager.getInstance().getNewsList();
        ListView listView = (ListView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_message_list"));
        listView.setAdapter(new MessageAdapter(newsList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list the adapter draws, so the third row opens
                // newsList.get(2).
                openMessage(newsList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            dismiss();
        }
    }

    /**
     * Marks an unread message read (its id joins the stored read ids, the unread count drops by
     * one, the home panel's badge follows) and shows its content.
     */
    private void openMessage(NewsBean newsBean) {
        FloatMessageManager manager = FloatMessageManager.getInstance();
        // Only the first open changes state; reopening a message that is already read skips the
        // cache and the counter, so one message lowers the count once.
        if (!newsBean.isRead()) {
            newsBean.setRead(true);
            // Appends this id and then READED_MESSAGE_SPLIT to the stored string; after message 12
            // is opened, the cache ends with 12 followed by the separator.
            manager.setReadMessageIdsCache(manager.getReadMessageIdsCache()
                    + newsBean.getId() + FloatMessageManager.READED_MESSAGE_SPLIT);
            manager.setNewMessageSize(manager.getNewMessageSize() - 1);
            // The home panel may not be registered; the null check then skips only the badge
            // refresh.
            if (ControlUI.getInstance().mFloatHomeDialog != null) {
                ControlUI.getInstance().mFloatHomeDialog.updateMessageIcon();
            }
        }
        // The list closes before the content opens; a list dialog created later reads the updated
        // count and read flags in its onCreate.
        dismiss();
        // Gets mContext rather than this dialog's themed context.
        new FloatMessageContentDialog(mContext, newsBean).show();
    }

    /**
     * Draws rows straight from the list it is given, so the read flags that openMessage sets show
     * the next time a row is drawn.
     */
    private class MessageAdapter extends BaseAdapter {

        private List<NewsBean> mList;

        MessageAdapter(List<NewsBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position as the item id; the bean's own id is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows skip inflation, and every field below is set again on each call, so a
            // reused row never keeps another message's title, date or marker.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        ResourceUtil.getLayoutResIDByName(mContext, "item_float_message"), parent, false);
            }
            NewsBean newsBean = mList.get(position);
            TextView title = (TextView) convertView.findViewById(
                    ResourceUtil.getIdResIDByName(mContext, "zw_item_message_title"));
            TextView date = (TextView) convertView.findViewById(
                    ResourceUtil.getIdResIDByName(mContext, "zw_item_message_date"));
            View red = convertView.findViewById(
                    ResourceUtil.getIdResIDByName(mContext, "zw_item_message_red"));
            title.setText(newsBean.getTitle());
            date.setText(newsBean.getCreate_time());
            // A read message hides its red marker with GONE, and an unread one shows it.
            red.setVisibility(newsBean.isRead() ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
