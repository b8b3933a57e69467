/*
 * Shows the user's matched contacts, fetched from the server, filters them by first-name prefix,
 * and forwards a chat payload to a contact the user picks. The payload comes in as JSON array text
 * under the "chatData" argument. onActivityCreated binds the views and sends the contact request.
 * onComplete fills matchProfileList and creates the adapter only when results arrived. The search
 * watcher and the item-click handler both read that adapter. Tapping a row opens a confirm dialog
 * whose Send button calls forwardChatMessage, and a successful forward pops back out of the
 * screen.
 */
package com.NorvoZa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ContactAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.DividerDecoration;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.customView.RecyclerItemClickListener;
import com.NorvoZa.model.MatchUser;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatContactsFragment extends Fragment implements IViewClick, RequestListener {

    private NorvozaActivity parent;

    //GlobalViews
    private TextView mTxtHeader, mTxtNoRecords;
    private EditText mEdtSearch;
    private RecyclerView mRecycleUsers;
    private ProgressBar mProgress;

    //Global variables
    private List<MatchUser> matchProfileList=new ArrayList<>();
    private DividerDecoration dividerDocaration;
    private ContactAdapter mContactAdapter;
    private AlertDialog alertDialog;
    private int viewPosition;
    private LinearLayoutManager mLinearManager;
    /**
     * JSON array text that is forwarded as the "message" field; it is parsed only when a forward
     * is sent.
     */
    private String chatData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (NorvozaActivity) getActivity();
        // The arguments bundle must hold "chatData"; it is read once, at creation.
        chatData=getArguments().getString("chatData");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_* attributes are not
        // resolved against the container.
        View mView = inflater.inflate(R.layout.frag_chat_contacts, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //Initialize global views
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHeader);
        // Views are looked up here rather than in onCreateView because getView() only returns the
        // inflated layout after onCreateView has returned.
        mEdtSearch = (EditText) GenericView.findViewById(getView(), R.id.et_edtSearch);
        mRecycleUsers = (RecyclerView) GenericView.findViewById(getView(), R.id.rc_users);
        mProgress = (ProgressBar) GenericView.findViewById(getView(), R.id.pb_progress);
        mTxtNoRecords = (TextView) GenericView.findViewById(getView(), R.id.tv_txtNoRecords);

        //Set the typeFaces to widgets
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));


        mLinearManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecycleUsers.setLayoutManager(mLinearManager);
        // The request runs asynchronously; the adapter is attached later, in onComplete, so until
        // then the list stays empty.
        getMatchedUsers();
        //Instantiate dividerDecoration
        dividerDocaration = new DividerDecoration(getActivity());
        mRecycleUsers.addItemDecoration(dividerDocaration);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter only exists once a non-empty contact list has been loaded
                if (mContactAdapter == null) {
                    return;
                }
                String text = mEdtSearch.getText().toString();
                // Case-insensitive prefix match, with the query and each first name trimmed;
                // typing " Jo" keeps "john" and "Joanna" but drops "Marjo".
                if (text.length() > 0) {
                    List<MatchUser> matchedProfile = new ArrayList<>();
                    for (int i = 0; i < matchProfileList.size(); i++) {
                        MatchUser profile = matchProfileList.get(i);
                        if (profile.getFirstname().toLowerCase().trim().startsWith(text.toLowerCase().trim())) {
                            matchedProfile.add(profile);
                        }
                    }
                    // The adapter gets the query text with the subset; matchProfileList itself is
                    // never filtered, so clearing the box can restore every contact.
                    mContactAdapter.notifyDataSet(text, matchedProfile);

                    if (matchedProfile.isEmpty()) {
                        mRecycleUsers.setVisibility(View.GONE);
                        mTxtNoRecords.setVisibility(View.VISIBLE);
                    } else {
                        mRecycleUsers.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                    }
                } else {
                    // An empty query shows the full list again and hides the no-records message.
                    mRecycleUsers.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    mContactAdapter.notifyDataSet(text, matchProfileList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecycleUsers.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position refers to the adapter's current, possibly filtered, rows, so the
                // item is taken from the adapter and not from matchProfileList.
                showForwardDialog((MatchUser) mContactAdapter.getItem(position));
            }
        }));

    }

    @Override
    public void onClickEvent(View v) {
        // Only the menu icon is handled; it acts as a back button.
        switch (v.getId()) {
            case R.id.iv_menu:
                parent.onBackPressed();
                break;
        }
    }

    ///////////////////////////////
    // Request Listener Responses //
    ///////////////////////////////

    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            case getMyMatchedForwardList:
                // Results are appended to the list. With an empty result the adapter stays null,
                // so later typing is ignored by the search watcher.
                matchProfileList.addAll((List<MatchUser>) object);
                mProgress.setVisibility(View.GONE);
                if (!matchProfileList.isEmpty()) {
                    // The adapter wraps the same list instance that the search filter reads from.
                    mContactAdapter=new ContactAdapter(getActivity(),matchProfileList);
                    mRecycleUsers.setAdapter(mContactAdapter);
                }
                break;
            case forwardChat:
                // A successful forward leaves this screen.
                parent.onBackPressed();
                break;
        }
    }



    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            case getMyMatchedForwardList:
                // The server's error text replaces the no-records message.
                mTxtNoRecords.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mTxtNoRecords.setText(error);
                break;
            case forwardChat:
                // A failed forward only shows a toast; the user stays on the list and can pick a
                // contact again.
                ToastHelper.displayCustomToast(error);

                break;
        }
    }

    ////////////////////
    // User defined methods //
    ///////////////////////////
    private void getMatchedUsers() {
        try {
            JSONObject params = new JSONObject();
            // The language id is sent as a string and defaults to 1 when no preference is stored.
            params.put("customerId", LoginHelper.getInstance().getCustomerId());
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));

            // Passing this together with a request code lets onComplete and onException switch on
            // which call finished.
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getMyMatcheForwardList.getUrl(), params, this, RequestCode.getMyMatchedForwardList,true,false);
        } catch (Exception e) {
            // If building the parameters fails, the error is only printed and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * A new dialog is built on every tap, and alertDialog holds the latest one so that the button
     * handlers can dismiss it.
     */
    private void showForwardDialog(final MatchUser matchUser) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.diag_forward_message, null);
        mDialog.setView(dialogView);

        alertDialog = mDialog.create();
        // Taps outside the dialog do not close it, so only Cancel, Send or Back dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setTitle(getResources().getString(R.string.str_forward_to));

        //Widget Objects
        ImageView mImgProfile = (ImageView) GenericView.findViewById(dialogView, R.id.iv_imgUserPic);
        TextView mTxtName = (TextView) GenericView.findViewById(dialogView, R.id.tv_txtName);
        Button mBtnCancel = (Button) GenericView.findViewById(dialogView, R.id.bt_btnCancel);
        Button mBtnSend = (Button) GenericView.findViewById(dialogView, R.id.bt_btnSend);

        //font
        mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        //set the data
        mTxtName.setText(matchUser.getFirstname());

        // With a photo URL, Picasso shows the gender icon while loading and on error, then resizes
        // the image to a header_height square and center-crops it. Gender 1 gets the male icon and
        // any other value the female icon.
        if (!matchUser.getPhoto().equalsIgnoreCase("")) {
            if (matchUser.getGender() == 1) {
                Picasso.with(getActivity()).load(matchUser.getPhoto())
                        .placeholder(R.mipmap.ic_male)
                        .error(R.mipmap.ic_male)
                        .resize((int) getResources().getDimension(R.dimen.header_height), (int) getResources().getDimension(R.dimen.header_height))
                        .centerCrop()
                        .into(mImgProfile);
            } else {
                Picasso.with(getActivity()).load(matchUser.getPhoto())
                        .placeholder(R.mipmap.ic_female)
                        .error(R.mipmap.ic_female)
                        .resize((int) getResources().getDimension(R.dimen.header_height), (int) getResources().getDimension(R.dimen.header_height))
                        .centerCrop()
                        .into(mImgProfile);
            }
        } else {
            // With an empty photo string, the gender icon is set directly and nothing is loaded.
            if (matchUser.getGender() == 1) {
                mImgProfile.setImageResource(R.mipmap.ic_male);
            } else {
                mImgProfile.setImageResource(R.mipmap.ic_female);
            }
        }

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the outcome arrives through
                // onComplete or onException under forwardChat.
                alertDialog.dismiss();
                forwardChatMessage(matchUser.getCustomerId());
            }
        });

        alertDialog.show();
    }

    private void forwardChatMessage(int receiverID) {
        try {
            JSONObject params = new JSONObject();
            params.put("sender", LoginHelper.getInstance().getCustomerId());
            // The receiver id is sent as a string, matching the other ids in these requests.
            params.put("receiver", String.valueOf(receiverID));
            params.put("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1)));
            // Parsing chatData into a JSONArray sends the message as an array, not as a quoted
            // string; if the parse fails, the catch below stops the request.
            JSONArray mArray=new JSONArray(chatData);
            params.put("message", mArray);
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.forwardChat.getUrl(), params, this, RequestCode.forwardChat,true,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
