/*
 * Collects a new user's profile photo, display name, gender, birth date and city, then posts them
 * as one multipart registration request. onCreate reads the sign-up details from the arguments,
 * and onActivityCreated binds and pre-fills the views, so onCreate must run first. Clicks arrive
 * through onClickEvent and lead to the photo picker, the city dialog, the date picker, or
 * validation followed by registration. Every server reply comes back to onComplete or onException,
 * keyed by RequestCode. The fields filePath, cityID, cityList and the dialog views are shared by
 * those callbacks.
 */
package com.NorvoZa.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.adapter.SingelSelectionCityAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.customView.ClearableEditText;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.enumeration.Registration_Enums;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.City;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives view clicks through onClickEvent and server replies through onComplete and onException.
 * The host activity must be an AuthActivity, because onCreate casts it.
 */
public class RegistrationFragment extends Fragment implements IViewClick, RequestListener {

    private ScrollView mScrollParent;
    private EditText mEdtUsername;

    private ClearableEditText mEdtSearchCity;
    private ProgressBar mProgress;
    private ListView mListCity;
    private TextView mTxtNoRecords;

    private RadioButton mRadioMale, mRadioFemale;

    private ImageView mImgPhoto;

    /**
     * Host activity, used for back navigation and for redirectUser once registration succeeds.
     */
    private AuthActivity parent;
    private TextView mTxtLogIn, mTxtSignUp, mTxtAddPhoto, mTxtUsername,
            mTxtBirthDate, mTxtCity, mTxtTerms, mTxtTermsTitle;
    private Button mBtnDone;
    private WebView mWebViewTermsDesc;
    /**
     * Sign-up details from the fragment arguments. The terms strings are filled later from the
     * content reply.
     */
    private String password, strEmail, strPhone, registerBy,
            strTermsTitle, strTermsDesc;
    /**
     * Set once in onCreate from the registration type and sent unchanged as the "resendRequest"
     * field.
     */
    private int resendRequestType;
    /**
     * Built once in setDateField and reused by the birth-date click and by isValidate.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Character range of the terms text that becomes the clickable, coloured link. It is parsed
     * from string resources in onActivityCreated.
     */
    private int start, end;

    /**
     * Recreated each time the city dialog opens. The city branches of onComplete and onException
     * dereference it, so a city reply must not arrive before the dialog has opened once.
     */
    private SingelSelectionCityAdapter singelSelectionCityAdapter;

    /**
     * Request codes that onActivityResult uses to tell the gallery result (3) from the crop result
     * (2).
     */
    private final int IMAGE_REQUEST = 3, CROPPED_IMAGE_REQUEST = 2;
    private Uri fileUri;

    /**
     * Stays 0 until a city is tapped in the dialog, and is sent as "cityId".
     */
    private int cityID = 0;
    /**
     * Backing list for the city adapter. Replies clear it and refill it in place, so the list
     * object itself is never replaced.
     */
    private List<City> cityList = new ArrayList<>();

    /**
     * An empty string means "not supplied". An empty filePath makes isValidate open the photo
     * picker, and an empty strUser sends blank phone, email and password.
     */
    private String strName = "", gender = "", openId = "", filePath = "", strUser = "";

    /**
     * Requires arguments carrying at least "requestType", because equalsIgnoreCase is called on
     * registerBy. For any type other than app registration, it also reads gender, image and open
     * id and uses the resend request type. For app registration those three stay "".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (AuthActivity) getActivity();
        password = getArguments().getString("password");
        strName = getArguments().getString("name");
        strEmail = getArguments().getString("email");
        strPhone = getArguments().getString("phone");
        registerBy = getArguments().getString("requestType");
        strUser = getArguments().getString("user");

        // For a non-app registration, the bundle must hold non-null "gender" and "userImage",
        // since onActivityCreated calls equalsIgnoreCase on both.
        if (!registerBy.equalsIgnoreCase(Registration_Enums.Flags.register_by_App.getFlag())) {
            gender = getArguments().getString("gender");
            filePath = getArguments().getString("userImage");
            openId = getArguments().getString("openID");
            resendRequestType = Registration_Enums.requestType.resendRequest.getRequestType();
        } else
            resendRequestType = Registration_Enums.requestType.sendRequest.getRequestType();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without a parent, so the layout's root parameters are not applied
        // from a container.
        View mView = inflater.inflate(R.layout.frag_registration, null);
        return mView;
    }

    /**
     * Binds views through getView(), so it runs only after onCreateView has returned the layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mScrollParent = (ScrollView) GenericView.findViewById(getView(), R.id.scrollParent);

        mTxtLogIn = (TextView) GenericView.findViewById(getView(), R.id.tv_txtLogIn);
        mTxtSignUp = (TextView) GenericView.findViewById(getView(), R.id.tv_txtSignUp);
        mTxtAddPhoto = (TextView) GenericView.findViewById(getView(), R.id.tv_txtAddPhoto);
        mTxtUsername = (TextView) GenericView.findViewById(getView(), R.id.tv_txtUsername);
        mTxtBirthDate = (TextView) GenericView.findViewById(getView(), R.id.tv_txtBirthDate);
        mTxtCity = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCity);
        mTxtTerms = (TextView) GenericView.findViewById(getView(), R.id.tv_txtTerms);
        mBtnDone = (Button) GenericView.findViewById(getView(), R.id.bt_btnDone);
        mRadioMale = (RadioButton) GenericView.findViewById(getView(), R.id.radioBtnMale);
        mRadioFemale = (RadioButton) GenericView.findViewById(getView(), R.id.radioBtnFemale);
        mEdtUsername = (EditText) GenericView.findViewById(getView(), R.id.et_edtUsername);
        mImgPhoto = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgPhoto);

        // Every bound label, the button, both radio buttons and the name field share one typeface
        // from the application's cache.
        mTxtLogIn.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtSignUp.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtAddPhoto.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtUsername.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtBirthDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mTxtTerms.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mBtnDone.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mRadioMale.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mRadioFemale.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));
        mEdtUsername.setTypeface(BaseApplication.mTypefaceMap.get("fonts/Arial_Regular.ttf"));

        mTxtLogIn.setText(getResources().getString(R.string.str_sign_auth));
        // Must run before any click or validation can call datePickerDialog.show(), otherwise that
        // field is still null.
        setDateField();

        // A gender of "1" checks Male and any other non-empty value checks Female. An empty value
        // leaves both unchecked, and registerUser then sends "2".
        if (!gender.equalsIgnoreCase("")) {
            if (gender.equalsIgnoreCase("1"))
                mRadioMale.setChecked(true);
            else
                mRadioFemale.setChecked(true);
        }

        // A pre-supplied image is loaded at 150×150 and the "add photo" label is hidden. filePath
        // here may be a server URL, which registerUser sends as a field instead of uploading.
        if (!filePath.equalsIgnoreCase("")) {
            Picasso.with(getActivity()).load(filePath).resize(150, 150).into(mImgPhoto);
            mTxtAddPhoto.setVisibility(View.GONE);
        }

        // Both bounds must parse as integers, or parseInt throws. They must also lie within the
        // terms string, or setSpan throws.
        start = Integer.parseInt(getResources().getString(R.string.str_start));
        end = Integer.parseInt(getResources().getString(R.string.str_end));

        Spannable span = Spannable.Factory.getInstance().newSpannable(getString(R.string.str_TermsCond));

        // Tapping the span opens the terms dialog.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                getTermsCondition();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.reg_red)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTxtTerms.setText(span);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        mTxtTerms.setMovementMethod(LinkMovementMethod.getInstance());

        Utils.getInstance().setupOutSideTouchHideKeyboard(mScrollParent);

        mEdtUsername.setText(strName);

        // Puts the caret after any pre-filled name.
        if (!mEdtUsername.getText().toString().equalsIgnoreCase(""))
            mEdtUsername.setSelection(mEdtUsername.getText().toString().length());

        // The keyboard's Done action validates and registers. Returning false leaves the event
        // unconsumed, so the default Done handling still runs.
        mEdtUsername.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_DONE && isValidate()) {
                    registerUser();
                }
                return false;
            }
        });

    }

    @Override
    public void onClickEvent(View v) {

        // Ids not listed here are ignored. The rl_parent container acts as the photo tap target.
        switch (v.getId()) {

            case R.id.iv_imgBack:
                parent.onBackPressed();
                break;

            case R.id.rl_parent:
                openPhotos();
                break;

            case R.id.tv_txtCity:
                showCityDialog();
                break;

            case R.id.tv_txtBirthDate:
                datePickerDialog.show();
                break;

            case R.id.bt_btnDone:
                if (isValidate())
                    registerUser();
                break;
        }

    }

    /**
     * Opens at 1 January 1993, since Calendar months are zero-based and 0 is January. The listener
     * accepts a date only if the age from Utils reaches the configured limit.
     */
    private void setDateField() {

        Calendar newCalendar = Calendar.getInstance();

        newCalendar.set(1993, 0, 01);

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                // The picker's month is zero-based, so one is added for getAge. Choosing 15 March
                // 2000 passes (2000, 3, 15). When the age is under the limit, a toast appears and
                // the text keeps its previous value.
                if (Utils.getInstance().getAge(year, monthOfYear + 1, dayOfMonth) >= ConstantHelper.getInstance().getAgeLimit()) {

                    try {

                        SimpleDateFormat fmtDate = new SimpleDateFormat("yyyy/MM/dd");
                        // The Date constructor takes the year as an offset from 1900 and a
                        // zero-based month. So (2000, 2, 15) becomes 100, 2, 15 and prints
                        // "2000/03/15", and this text is later sent as "birthDate".
                        String dateToShow = fmtDate.format(new Date(year - 1900, monthOfYear, dayOfMonth));

                        mTxtBirthDate.setText(dateToShow);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ToastHelper.displayCustomBlueToast(getString(R.string.str_ageLimit));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Builds a fresh full-screen dialog on every call and repoints the shared fields
     * mEdtSearchCity, mProgress, mListCity and mTxtNoRecords at its views. The city reply handlers
     * therefore update whichever dialog was opened last.
     */
    public void showCityDialog() {

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_city);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // A transparent window background lets the layout draw its own edges.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final RelativeLayout mRelativeParent = (RelativeLayout) GenericView.findViewById(dialog, R.id.rl_parent);
        final TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        mEdtSearchCity = (ClearableEditText) GenericView.findViewById(dialog, R.id.edtSearch);
        mProgress = (ProgressBar) GenericView.findViewById(dialog, R.id.pb_progress);
        mListCity = (ListView) GenericView.findViewById(dialog, R.id.listItem);
        mTxtNoRecords = (TextView) GenericView.findViewById(dialog, R.id.txtNoRecord);
        final TextView mTxtCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);

        mEdtSearchCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        Utils.getInstance().setupOutSideTouchHideKeyboard(mRelativeParent);

        mEdtSearchCity.setHint(getResources().getString(R.string.str_searchCity));
        mTxtTitle.setText(getResources().getString(R.string.str_City));
        mTxtCancel.setText(getResources().getString(R.string.str_cancel).toUpperCase());

        // The new adapter wraps the shared cityList, so entries from an earlier opening show until
        // the first reply replaces them.
        singelSelectionCityAdapter = new SingelSelectionCityAdapter(getActivity(), cityList);
        mListCity.setAdapter(singelSelectionCityAdapter);

        // Shows the spinner and hides "no records" until onComplete or onException sets them
        // again.
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoRecords.setVisibility(View.GONE);

        // An empty search term asks the server for the unfiltered list.
        getCityList("");

        // Clearing the field cancels requests queued under "TAG", empties the list and reloads the
        // unfiltered list.
        mEdtSearchCity.setListener(new ClearableEditText.Listener() {
            @Override
            public void didClearText() {
                cityList.clear();
                BaseApplication.getInstance().cancelPendingRequests("TAG");
                mTxtNoRecords.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                getCityList("");
                singelSelectionCityAdapter.notifyDataSetChanged();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Stores the chosen id for registration and shows "name, state", so city X in state Y
        // reads "X, Y". The dialog then closes.
        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                City city = (City) adapterView.getItemAtPosition(position);
                cityID = city.getCityId();

                mTxtCity.setText(city.getCityName() + ", " + city.getStateName());

                dialog.dismiss();
            }
        });

        // The keyboard Search action searches with any non-empty text and reloads the full list
        // when the text is empty. Only this action is reported as handled.
        mEdtSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String searchedText = v.getText().toString();

                    if (searchedText.length() > 0) {
                        cityList.clear();
                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                        getCityList(searchedText);
                    } else if (searchedText.length() == 0) {
                        cityList.clear();
                        BaseApplication.getInstance().cancelPendingRequests("TAG");
                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                        getCityList("");
                        singelSelectionCityAdapter.notifyDataSetChanged();
                    }

                    handled = true;
                }
                return handled;
            }
        });

        // Each edit re-queries once the text is longer than the threshold from getSearchTextNo.
        // With a threshold of 2, the third character starts a search and every later keystroke
        // sends another.
        mEdtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String searchedText = mEdtSearchCity.getText().toString();

                if (searchedText.length() > Utils.getInstance().getSearchTextNo()) {
                    cityList.clear();
                    mProgress.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    getCityList(searchedText);
                } else if (searchedText.length() == 0) {
                    cityList.clear();
                    BaseApplication.getInstance().cancelPendingRequests("TAG");
                    mTxtNoRecords.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                    getCityList("");
                    singelSelectionCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialog.show();
    }

    /**
     * Posts the search term and the stored language id, defaulting to 1, to the city endpoint. The
     * reply arrives in onComplete or onException under RequestCode.city. A JSONException is only
     * printed, and no request is sent.
     */
    private void getCityList(String searchCity) {
        try {

            JSONObject params = new JSONObject();
            params.put("searchCity", searchCity);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));

            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getCity.getUrl(), params, this, RequestCode.city, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a full-screen terms dialog and requests its content. mProgress is repointed at this
     * dialog's bar, which the WebView progress callback later hides.
     */
    private void getTermsCondition() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_termcondition);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        mTxtTermsTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTermsHeader);
        mTxtTermsTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mWebViewTermsDesc = (WebView) GenericView.findViewById(dialog, R.id.txtTerms);
        mProgress = (ProgressBar) GenericView.findViewById(dialog, R.id.pb_progress);
        ImageView mImgClose = (ImageView) GenericView.findViewById(dialog, R.id.imgClose);

        // The request starts before the dialog is shown. The title and WebView are filled when the
        // contentDetails reply arrives.
        getTerms();

        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks the content endpoint for the entry named TERMS_CONDITION in the stored language,
     * defaulting to 1. The reply is handled under RequestCode.contentDetails.
     */
    private void getTerms() {

        try {

            JSONObject params = new JSONObject();
            params.put("contentName", "TERMS_CONDITION");
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getContentDetails.getUrl(), params, this, RequestCode.contentDetails, true, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called when a response arrives from the server.
     */

    @Override
    public void onComplete(RequestCode requestCode, Object object) {

        // Dispatches on which request finished. Codes not listed here are ignored.
        switch (requestCode) {

            case customerRegistration:

                // Expects the stored birth date as "year/month/day" with three numeric parts. For
                // example, "1993/01/01" gives (1993, 1, 1), and the resulting age is saved under
                // KEY_AGE before the user is redirected.
                String[] splitBirthDate = LoginHelper.getInstance().getBirthDate().split("/");

                int year = Integer.parseInt(splitBirthDate[0]);
                int month = Integer.parseInt(splitBirthDate[1]);
                int day = Integer.parseInt(splitBirthDate[2]);

                PrefHelper.setInt(PrefHelper.KEY_AGE, Utils.getInstance().getAge(year, month, day));

                parent.redirectUser();

                break;

            case city:

                // Replaces rather than appends, so each reply shows only the latest results.
                if (!cityList.isEmpty())
                    cityList.clear();

                // The city reply object must be a List<City>. The unchecked cast fails at addAll
                // otherwise.
                cityList.addAll((List<City>) object);
                mProgress.setVisibility(View.GONE);
                mTxtNoRecords.setVisibility(View.GONE);

                // An empty result shows the "no records" text. Otherwise the adapter receives the
                // current search text together with the new list.
                if (cityList.isEmpty())
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                else {
                    mTxtNoRecords.setVisibility(View.GONE);
                    singelSelectionCityAdapter.notifyDataSet(mEdtSearchCity.getText().toString(), cityList);
                }

                break;

            // The reply is a JSON string whose result.ContentDetails object holds a title and a
            // description.
            case contentDetails:

                String response = (String) object;
                Debug.trace("Response:" + response);

                try {

                    JSONObject jResponse = new JSONObject(response);

                    strTermsTitle = jResponse.getJSONObject("result").getJSONObject("ContentDetails").getString("title");
                    strTermsDesc = jResponse.getJSONObject("result").getJSONObject("ContentDetails").getString("description");
                    // The title is rendered from HTML into the header text.
                    mTxtTermsTitle.setText(Html.fromHtml(strTermsTitle));

                    // Hides the spinner once the WebView reports 100% loaded.
                    mWebViewTermsDesc.setWebChromeClient(new WebChromeClient() {
                        @Override
                        public void onProgressChanged(WebView view, int progress) {

                            if (progress == 100) {
                                mProgress.setVisibility(View.GONE);
                            }

                        }
                    });

                    mWebViewTermsDesc.getSettings().setJavaScriptEnabled(true);
                    // Loads the description as inline HTML with no base URL, decoded as UTF-8 and
                    // with JavaScript enabled.
                    mWebViewTermsDesc.loadDataWithBaseURL(null, strTermsDesc, "text/html", "UTF-8", null);

                } catch (JSONException e) {
                    e.printStackTrace();

                }
                break;

        }

    }

    /**
     * Called when the server returns an error.
     */

    @Override
    public void onException(String error, String status, RequestCode requestCode) {

        // Failed registration shows the error text as a toast. A failed city request hides the
        // spinner and empties the list.
        switch (requestCode) {

            case customerRegistration:
                ToastHelper.displayCustomBlueToast(error);
                break;

            case city:
                mProgress.setVisibility(View.GONE);
                // "No records" appears only when a search term was typed. A failed unfiltered load
                // just shows an empty list.
                if (!mEdtSearchCity.getText().toString().equalsIgnoreCase(""))
                    mTxtNoRecords.setVisibility(View.VISIBLE);

                if (!cityList.isEmpty())
                    cityList.clear();
                singelSelectionCityAdapter.notifyDataSetChanged();
                break;

        }

    }


    /**
     * Add Photos from storage with cropped option
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles two chained steps: the gallery returns a picked image, which is compressed and
        // sent to the crop screen, and the crop screen returns the final file.
        switch (requestCode) {

            case CROPPED_IMAGE_REQUEST:

                // The cropped file is accepted only if it exists and is non-empty. Its absolute
                // path becomes filePath, which registerUser then uploads as a local file.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    File file = new File(data.getStringExtra(CropImageActivity.IMAGE_PATH));

                    if (file.length() > 0 && file.exists()) {
                        filePath = file.getAbsolutePath();
                        Picasso.with(getActivity()).load(file).resize(150, 150).into(mImgPhoto);
                        mTxtAddPhoto.setVisibility(View.GONE);
                    }

                }
                break;

            case IMAGE_REQUEST:

                // Compresses the picked image first and passes the compressed copy to the crop
                // screen, with shape 1 and the contest directory. The activity starts the crop
                // screen under CROPPED_IMAGE_REQUEST.
                if (resultCode == Activity.RESULT_OK) {

                    String file_path = data.getStringExtra("imagePath");
                    Debug.trace("imagePath:" + file_path);

                    String compressImagePath = Utils.getInstance().compressImage(file_path, false);
                    Uri compressUri = Uri.fromFile(new File(compressImagePath));

                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, compressUri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 1);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CONTEST_DIRECTORY);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            // 102 matches the code used in requestStoragePermission. When access is granted, the
            // gallery opens exactly as in openPhotos. A denial does nothing.
            case 102:
                if (AppPermission.isPermissionVerified(grantResults)) {
                    Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
                    mIntent.putExtra("isFromSelfieContest", true);
                    mIntent.putExtra("isShowCamera", true);
                    getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
                    getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
        }
    }

    /**
     * Validate all fields
     */

    private boolean isValidate() {

        // Checks run in order: photo, name, birth date, city. The first missing item opens its
        // picker or prompt, and the method returns false. Birth date and city count as unset while
        // their text still equals the placeholder strings. For example, a name of "   " trims to
        // empty and triggers the toast and keyboard.
        if (filePath.equalsIgnoreCase(""))
            openPhotos();
        else if (TextUtils.isEmpty(mEdtUsername.getText().toString().trim())) {
            ToastHelper.displayCustomBlueToast(getString(R.string.str_username_validation));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtUsername);
            mEdtUsername.requestFocus();
        } else if (mTxtBirthDate.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.str_birth)))
            datePickerDialog.show();
        else if (mTxtCity.getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.str_city_auth)))
            showCityDialog();
        else
            return true;

        return false;

    }

    /**
     * Builds the form fields and sends them under RequestCode.customerRegistration. The reply
     * returns to onComplete or onException.
     */
    private void registerUser() {

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("flag", Registration_Enums.Flags.addFlag.getFlag()));
        nameValuePairs.add(new BasicNameValuePair("resendRequest", String.valueOf(resendRequestType)));
        nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
        nameValuePairs.add(new BasicNameValuePair("firstName", mEdtUsername.getText().toString()));

        if (strUser.equalsIgnoreCase("")) {
            nameValuePairs.add(new BasicNameValuePair("phone", ""));
            nameValuePairs.add(new BasicNameValuePair("emailId", ""));
            nameValuePairs.add(new BasicNameValuePair("password", ""));
        } else {
            if (TextUtils.isDigitsOnly(strUser)) {
                nameValuePairs.add(new BasicNameValuePair("phone", strUser));
                nameValuePairs.add(new BasicNameValuePair("emailId", ""));
            } else {
                nameValuePairs.add(new BasicNameValuePair("phone", ""));
                nameValuePairs.add(new BasicNameValuePair("emailId", strUser));
            }
            nameValuePairs.add(new BasicNameValuePair("password", password));
        }

        // Female, and the case where neither radio button is checked, both send "2".
        nameValuePairs.add(new BasicNameValuePair("gender", (mRadioMale.isChecked()) ? "1" : "2"));
        nameValuePairs.add(new BasicNameValuePair("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, "")));
        nameValuePairs.add(new BasicNameValuePair("appType", "2"));
        nameValuePairs.add(new BasicNameValuePair("birthDate", mTxtBirthDate.getText().toString()));
        nameValuePairs.add(new BasicNameValuePair("cityId", String.valueOf(cityID)));
        nameValuePairs.add(new BasicNameValuePair("registerBy", registerBy));
        nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));
        nameValuePairs.add(new BasicNameValuePair("userId", openId));

        Debug.trace("FilePath:" + filePath);

        // A server URL (an image supplied at sign-up) is sent as the profilePic field with no file
        // to upload. A local path sends profilePic blank and uploads the file itself.
        if (Utils.getInstance().isServerURL(filePath)) {
            nameValuePairs.add(new BasicNameValuePair("profilePic", filePath));
            MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.customerRegistration, this, true, false);
            restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.editUserProfile.getUrl(), "");
        } else {
            nameValuePairs.add(new BasicNameValuePair("profilePic", ""));
            MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.customerRegistration, this, true, false);
            restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.editUserProfile.getUrl(), filePath);
        }


    }

    /**
     * Uses request code 102, which onRequestPermissionsResult matches to reopen the gallery after
     * access is granted.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                102);
    }

    /**
     * With storage access granted, this opens the gallery and its camera option. When Android asks
     * for a rationale, it shows the settings dialog. In every other case it requests the
     * permission.
     */
    private void openPhotos() {

        if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
            mIntent.putExtra("isFromSelfieContest", true);
            mIntent.putExtra("isShowCamera", true);
            getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_storage),
                    getResources().getString(R.string.str_storage_enable_message), true);
        } else {
            requestStoragePermission();
        }

    }

}
