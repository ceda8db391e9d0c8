/*
 * Shows a selectable list of gifts priced in points and exchanges the chosen one through a form
 * post. setData stores the list and the callback, turns the requested gift id into a position in
 * selected, and then builds StorePage. The page reads list, selected and callback straight from
 * the dialog, so setData must come before show. The callback ends with either onSuccess with the
 * exchanged gift id or onCancel when the store is closed; both paths clear the field first, so it
 * is told at most once.
 */
package com.welnemex.sdk.core.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.black.tools.log.CustomLog;
import com.welnemex.sdk.R;
import com.welnemex.sdk.core.base.BaseDialog;
import com.welnemex.sdk.core.control.RequestControl;
import com.welnemex.sdk.core.data.info.GameRoleInfo;
import com.welnemex.sdk.core.data.info.IntegralStoreInfo;
import com.welnemex.sdk.frame.IConfig;
import com.welnemex.sdk.frame.ISDK;
import com.welnemex.sdk.frame.info.ErrorInfo;

import java.util.ArrayList;

/**
 * Points store: the gifts with their price in points, opened with the given gift selected.
 * Exchange posts the selected gift to the integral host; the optional callback gets the gift id
 * on success and onCancel when the store is closed without an exchange.
 */
public class IntegralStoreDialog extends BaseDialog {

    /**
     * Never null: a null argument to setData keeps this empty list, and an empty list disables the
     * exchange button.
     */
    private ArrayList<IntegralStoreInfo> list = new ArrayList<>();
    private ISDK.Callback<String> callback;
    /**
     * Position of the highlighted gift, or -1 while none is chosen; the adapter, the click handler
     * and the exchange guard all share it.
     */
    private int selected = -1;

    private IntegralStoreDialog(Activity activity) {
        super(activity);
        that = this;
    }

    public static IntegralStoreDialog create(Activity activity) {
        return new IntegralStoreDialog(activity);
    }

    public IntegralStoreDialog setData(ArrayList<IntegralStoreInfo> list, ISDK.Callback<String> callback, String giftId) {
        if (list != null) {
            this.list = list;
        }
        this.callback = callback;
        // Matches by gift id. With no match, or a null id, selected stays -1 and nothing is
        // highlighted. Example: ids a, b and c with giftId b give selected 1.
        for (int i = 0; i < this.list.size(); i++) {
            if (this.list.get(i).getGiftId().equals(giftId)) {
                selected = i;
                break;
            }
        }
        initLayout();
        return this;
    }

    @Override
    protected void initLayout() {
        new StorePage(superActivity).init(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes through the base class first and then reports the cancel.
        super.onBackPressed();
        notifyCancel();
    }

    private void notifyCancel() {
        if (callback != null) {
            // Cleared before the call, so a second close path cannot report cancel twice.
            ISDK.Callback<String> cb = callback;
            callback = null;
            cb.onCancel();
        }
    }

    private class StorePage extends DialogPage {
        private ImageView closeImage;
        private Button exchangeButton;
        private ListView listView;

        StorePage(Activity activity) {
            super(activity);
        }

        @Override
        protected void initView() {
            setContentView(R.layout.vsdk_layout_integral_store);
            closeImage = findViewById(R.id.layout_integral_store_close_iv);
            exchangeButton = findViewById(R.id.layout_integral_store_exchange_btn);
            listView = findViewById(R.id.layout_integral_store_lv);
            listView.setAdapter(new ArrayAdapter<IntegralStoreInfo>(mGameAct, R.layout.vsdk_layout_list_item_text,
                    R.id.layout_list_item_text_tv, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // super.getView fills the row from toString, and the text is then overwritten
                    // with the name and the formatted points. The background is set on every call
                    // because rows are recycled and could otherwise keep a stale highlight.
                    View view = super.getView(position, convertView, parent);
                    IntegralStoreInfo info = getItem(position);
                    ((TextView) view.findViewById(R.id.layout_list_item_text_tv)).setText(info.getGiftName() + "  ·  "
                            + mGameAct.getString(R.string.vsdk_integral_store_points, info.getPoint()));
                    view.setBackgroundResource(position == selected
                            ? R.drawable.vsdk_bg_list_item_selected : R.drawable.vsdk_bg_list_item);
                    return view;
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // notifyDataSetChanged redraws the rows so the highlight moves to the clicked
                    // position.
                    selected = position;
                    ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
                }
            });
            // Scrolls the preselected gift into view; this is skipped when setData found no match.
            if (selected >= 0) {
                listView.setSelection(selected);
            }
            exchangeButton.setEnabled(!list.isEmpty());
            closeImage.setOnClickListener(this);
            exchangeButton.setOnClickListener(this);
            exchangeButton.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            // Close reports cancel. Exchange runs only for a selected position inside the list, so
            // while selected is -1 the button does nothing.
            if (v == closeImage) {
                dismiss();
                notifyCancel();
            } else if (v == exchangeButton && selected >= 0 && selected < list.size()) {
                exchange(list.get(selected).getGiftId());
            }
        }

        private void exchange(final String giftId) {
            // Posted to the integral host with the method in the query string; the gift, role and
            // server ids are added to the common params, user id and token.
            FormRequest request = new FormRequest(mCtx, IConfig.getIntegralHost() + "?method=integral.exchange")
                    .put("gift_id", giftId)
                    .put("role_id", GameRoleInfo.getInstance().getRoleId())
                    .put("server_id", GameRoleInfo.getInstance().getServerId());
            RequestControl.getInstance().doPostAndLoadingView(mGameAct, request, new ISDK.Callback<String>() {
                @Override
                public void onSuccess(String json) {
                    FormRequest.Result result = new FormRequest.Result(json);
                    if (result.isSuccess()) {
                        CustomLog.Toast(mCtx, R.string.vsdk_integral_store_done);
                        // The callback is taken and cleared before dismiss, so the success is
                        // reported once and no cancel can follow it.
                        ISDK.Callback<String> cb = callback;
                        callback = null;
                        dismiss();
                        if (cb != null) {
                            cb.onSuccess(giftId);
                        }
                    } else {
                        // A refused exchange keeps the store open so another gift can be chosen.
                        CustomLog.Toast(mCtx, mCtx.getString(R.string.vsdk_error) + result.getErrorMsg());
                    }
                }

                @Override
                public void onError(ErrorInfo info) {
                    CustomLog.Toast(mCtx, R.string.vsdk_network_error);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }
}
