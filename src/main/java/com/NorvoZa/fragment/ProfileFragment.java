/*
 * Lets a signed-in user edit their profile: eight photo slots plus a large profile picture, name,
 * birth date with a zodiac lookup, height, weight, city, income range and a server-defined list of
 * extra profile items. setProfileData loads all state from LoginHelper. galleryList holds one
 * GalleryList per slot; its index matches both the slot's views and the entry's imagePosition, and
 * each photo pick, drag-and-drop or delete marks the entry with an OperationType. Saving copies
 * the slots into pathList and uploads them one at a time, where each upload's success or failure
 * callback starts the next, then posts the profile fields through uploadProfile. That reply
 * arrives as customerLogin and either reloads the fields or hands control back to the host, which
 * is AuthActivity or NorvozaActivity depending on the isFromAuth argument.
 */
package com.NorvoZa.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.SpinWheelLib.AbstractWheel;
import com.NorvoZa.SpinWheelLib.NumericWheelAdapter;
import com.NorvoZa.SpinWheelLib.OnWheelScrollListener;
import com.NorvoZa.activity.AuthActivity;
import com.NorvoZa.activity.CropImageActivity;
import com.NorvoZa.activity.GalleryActivity;
import com.NorvoZa.activity.NorvozaActivity;
import com.NorvoZa.adapter.ItemAdapter;
import com.NorvoZa.adapter.ProfileAdapter;
import com.NorvoZa.adapter.SingelSelectionCityAdapter;
import com.NorvoZa.api.ApiList;
import com.NorvoZa.api.MultipartRequest;
import com.NorvoZa.api.RequestCode;
import com.NorvoZa.api.RequestListener;
import com.NorvoZa.api.RestClient;
import com.NorvoZa.core.FragmentNavigationInfo;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.customView.RoundedTransformation;
import com.NorvoZa.enumeration.NumberPickerType;
import com.NorvoZa.enumeration.OperationType;
import com.NorvoZa.helper.ConstantHelper;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.helper.PrefHelper;
import com.NorvoZa.helper.ToastHelper;
import com.NorvoZa.listener.IViewClick;
import com.NorvoZa.model.City;
import com.NorvoZa.model.GalleryList;
import com.NorvoZa.model.ImageSelection;
import com.NorvoZa.model.ItemList;
import com.NorvoZa.model.Values;
import com.NorvoZa.util.AnimationUtil;
import com.NorvoZa.util.AppPermission;
import com.NorvoZa.util.CustomDialog;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IViewClick so taps arrive in onClickEvent keyed by view id, and RequestListener so
 * every RestClient and MultipartRequest started here reports back through onComplete or
 * onException with its RequestCode.
 */
public class ProfileFragment extends Fragment implements IViewClick, RequestListener {

    private Bundle bundle;
    private NorvozaActivity parent;
    private AuthActivity parent2;
    private ImageView mImgLeft, img1, img2, img3, img4, img5, img6, img7, img8, imgProfile;
    private LinearLayout mLLParent, mllDynamicLinear;
    private TextView mTxtHeader, mTxtUsernameText, mTxtBirthdateText, mTxtBirthdate, mTxtZodiacText, mTxtZodiac, mTxtChineseAnimalText, mTxtChineseAnimal, mTxtHeightText, mTxtHeight, mTxtWeightText, mTxtWeight, mTxtCityText, mTxtCity, mTxtIncomeText, mTxtIncome, mTxtNoRecords;
    private Button mBtnSave, mBtnUpdate;
    private EditText mEdtUsername, mEdtSearchCity;
    /**
     * isBackShow comes from the optional isBackShow argument and defaults to false. It picks the
     * back icon, locks the sliding menu in onResume, and decides whether a finished save pops back
     * or opens HomeFragment.
     */
    private boolean isBackShow, isFromAuth;
    /**
     * City id sent as cityId by uploadProfile. It is loaded from LoginHelper in setProfileData and
     * replaced when a city is tapped in showCityDialog.
     */
    private int cityID;
    /**
     * Cleared before every city search and refilled in onComplete, then handed to the adapter
     * together with the current search text.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * These city-dialog views and the adapter are reassigned each time showCityDialog runs. The
     * city branches of onComplete and onException use them, so a city request may only be made
     * once that dialog has been built.
     */
    private ListView mListCity;
    private SingelSelectionCityAdapter singelSelectionCityAdapter;
    private ProgressBar mProgress;
    /**
     * Request codes for the crop screen and the photo picker. Both activities are started on the
     * host activity, and their results come back through getResult(int, int, Intent).
     */
    private final int CROPPED_IMAGE_REQUEST = 2;
    private final int IMAGE_REQUEST = 3;
    private ImageView mImgClose1, mImgClose2, mImgClose3, mImgClose4, mImgClose5, mImgClose6, mImgClose7, mImgClose8;
    private Uri fileUri;
    private DatePickerDialog datePickerDialog;
    /**
     * Server-defined profile items, drawn as rows in mllDynamicLinear. showItemDialog edits each
     * item's options in place, and uploadProfile turns them into the paraOpt JSON array.
     */
    private List<ItemList> itemList = new ArrayList<>();
    private ProfileAdapter profileAdapter;
    private Random randomGenerator;
    /**
     * Income range that uploadProfile sends. It is set from LoginHelper, by OK in the income
     * dialog, or to 0 and 0 by that dialog's Clear button.
     */
    private int defaultIncomeFrom, defaultIncomeTo;
    private GalleryList gallery;
    /**
     * Eight slot entries created in onCreate. The index is the slot number: img1 and mImgClose1 go
     * with index 0, img8 and mImgClose8 with index 7. Crops and drops rewrite imagePosition so
     * that it stays equal to the index.
     */
    private List<GalleryList> galleryList = new ArrayList<>();
    /**
     * Slot being acted on, 0 to 7. A slot or close-icon tap sets it, and the delete confirmation
     * and crop result read it later. A drop also overwrites it with the dragged entry's index, so
     * these flows share one value.
     */
    private int selectedImageIndex;
    /**
     * Upload queue built on save. Its head is the entry whose request is in flight, and that entry
     * is removed when the response arrives.
     */
    private List<ImageSelection> pathList = new ArrayList<>();
    /**
     * Drag source, set by MyLongClickListener and read by every drag event. It keeps the last
     * long-pressed slot even when that press started no drag.
     */
    private View clickedView = null;
    /**
     * Photo path carried in the current drag's ClipData; it is read on drop.
     */
    private String profilePicURL;
    /**
     * isDefaultPic is scratch space for the crop result. isLanguageChange makes the customerLogin
     * reply reload the fields instead of leaving the screen.
     */
    private boolean isDefaultPic = false, isLanguageChange = false;
    /**
     * Index into itemList of the dynamic row last tapped.
     */
    private int viewPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isFromAuth argument is required. It decides which host is cast and stored: parent2
        // (AuthActivity) or parent (NorvozaActivity). The other field stays null, so code that
        // uses parent must only run when isFromAuth is false.
        isFromAuth = getArguments().getBoolean("isFromAuth");
        randomGenerator = new Random();

        if (isFromAuth) {
            parent2 = (AuthActivity) getActivity();
        } else {
            parent = (NorvozaActivity) getActivity();
        }

        // Fills all eight slots with placeholders: id 0, operation ADD, empty photo, the signed-in
        // customer, and imagePosition equal to the index. setProfileData later overwrites the
        // slots that have stored photos. An empty photo string is what isImageExists, the
        // renderers and the long-press check treat as an empty slot.
        for (int i = 0; i < 8; i++) {
            gallery = new GalleryList();
            gallery.setId(0);
            gallery.setIsProfilephoto(false);
            gallery.setOperationType(OperationType.ADD.getType());
            gallery.setPhoto("");
            gallery.setCustomerId(LoginHelper.getInstance().getCustomerId());
            gallery.setImagePosition(i);
            galleryList.add(gallery);
        }
    }

    /**
     * Only inflates the layout. Views are looked up in onActivityCreated, once getView() returns
     * this view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_profile, null);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sliding menu belongs to NorvozaActivity, so it is touched only outside the auth
        // flow. While a back arrow is shown the menu is locked; otherwise it is enabled again each
        // time the fragment resumes.
        if (!isFromAuth) {
            if (isBackShow) {
                parent.slidingMenu.setSlidingEnabled(false);
            } else {
                parent.slidingMenu.setSlidingEnabled(true);
            }
        }
    }

    /**
     * Binds the views, wires drag and drop, sets fonts and reads isBackShow. It ends with
     * setProfileData, which needs all of these views bound first.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mImgLeft = (ImageView) GenericView.findViewById(getView(), R.id.imgLeft);
        mLLParent = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_parent);
        mllDynamicLinear = (LinearLayout) GenericView.findViewById(getView(), R.id.ll_dynamicLinear);
        mTxtHeader = (TextView) GenericView.findViewById(getView(), R.id.txtHeader);
        mTxtUsernameText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtUsernameText);
        mEdtUsername = (EditText) GenericView.findViewById(getView(), R.id.tv_txtUsername);
        mTxtBirthdateText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtBirthdayText);
        mTxtBirthdate = (TextView) GenericView.findViewById(getView(), R.id.tv_txtBirthdate);
        mTxtZodiacText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtZodiacText);
        mTxtZodiac = (TextView) GenericView.findViewById(getView(), R.id.tv_txtZodiac);
        mTxtChineseAnimalText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtChineseAnimalText);
        mTxtChineseAnimal = (TextView) GenericView.findViewById(getView(), R.id.tv_txtChineseAnimal);
        mTxtHeightText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHeightText);
        mTxtHeight = (TextView) GenericView.findViewById(getView(), R.id.tv_txtHeight);
        mTxtWeightText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtWeightText);
        mTxtWeight = (TextView) GenericView.findViewById(getView(), R.id.tv_txtWeight);
        mTxtCityText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCityText);
        mTxtCity = (TextView) GenericView.findViewById(getView(), R.id.tv_txtCity);
        mTxtIncomeText = (TextView) GenericView.findViewById(getView(), R.id.tv_txtIncomeText);
        mTxtIncome = (TextView) GenericView.findViewById(getView(), R.id.tv_txtIncome);
        mBtnSave = (Button) GenericView.findViewById(getView(), R.id.bt_btnSaveChange);
        mBtnUpdate = (Button) GenericView.findViewById(getView(), R.id.btnUpdateSetting);
        img1 = (ImageView) GenericView.findViewById(getView(), R.id.img1);
        img2 = (ImageView) GenericView.findViewById(getView(), R.id.img2);
        img3 = (ImageView) GenericView.findViewById(getView(), R.id.img3);
        img4 = (ImageView) GenericView.findViewById(getView(), R.id.img4);
        img5 = (ImageView) GenericView.findViewById(getView(), R.id.img5);
        img6 = (ImageView) GenericView.findViewById(getView(), R.id.img6);
        img7 = (ImageView) GenericView.findViewById(getView(), R.id.img7);
        img8 = (ImageView) GenericView.findViewById(getView(), R.id.img8);
        imgProfile = (ImageView) GenericView.findViewById(getView(), R.id.imgProfile);
        mImgClose1 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose1);
        mImgClose2 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose2);
        mImgClose3 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose3);
        mImgClose4 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose4);
        mImgClose5 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose5);
        mImgClose6 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose6);
        mImgClose7 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose7);
        mImgClose8 = (ImageView) GenericView.findViewById(getView(), R.id.iv_imgClose8);

        // Each photo slot can start a drag by long press and also accepts drops. imgProfile only
        // accepts drops, so the profile picture can be set by dragging a slot onto it but cannot
        // itself be dragged.
        img1.setOnLongClickListener(new MyLongClickListener());
        img2.setOnLongClickListener(new MyLongClickListener());
        img3.setOnLongClickListener(new MyLongClickListener());
        img4.setOnLongClickListener(new MyLongClickListener());
        img5.setOnLongClickListener(new MyLongClickListener());
        img6.setOnLongClickListener(new MyLongClickListener());
        img7.setOnLongClickListener(new MyLongClickListener());
        img8.setOnLongClickListener(new MyLongClickListener());

        img1.setOnDragListener(new MyDragListener());
        img2.setOnDragListener(new MyDragListener());
        img3.setOnDragListener(new MyDragListener());
        img4.setOnDragListener(new MyDragListener());
        img5.setOnDragListener(new MyDragListener());
        img6.setOnDragListener(new MyDragListener());
        img7.setOnDragListener(new MyDragListener());
        img8.setOnDragListener(new MyDragListener());

        imgProfile.setOnDragListener(new MyDragListener());

        Utils.getInstance().setupOutSideTouchHideKeyboard(mLLParent);

        // Typefaces are looked up in BaseApplication.mTypefaceMap by font asset path; labels and
        // buttons use one face, and the username field uses a bold one.
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtUsernameText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mEdtUsername.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadBold.ttf"));
        mTxtBirthdateText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtBirthdate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtZodiacText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtZodiac.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtChineseAnimalText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtChineseAnimal.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHeightText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtHeight.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtWeightText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtWeight.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCityText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtIncomeText.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtIncome.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnSave.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mBtnUpdate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // isBackShow is optional; when the key is absent the field keeps its default of false.
        bundle = getArguments();

        if (bundle != null) {
            if (bundle.containsKey("isBackShow")) {
                isBackShow = bundle.getBoolean("isBackShow");
            }
        }

        // In the auth flow the back control is hidden, which also keeps the imgLeft case of
        // onClickEvent, the one case that uses parent, from being reached.
        if (isFromAuth) {
            mImgLeft.setVisibility(View.INVISIBLE);
        }

        setProfileData();

    }

    /**
     * Single dispatcher for taps, keyed by view id. The slot and close-icon cases store the slot
     * in selectedImageIndex before opening the picker or the delete alert, because the picker
     * result and the alert's Yes button arrive later and read that index.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // With isBackShow the host pops this fragment; otherwise the tap goes to the host's
            // manageBackpressed.
            case R.id.imgLeft:
                if (isBackShow) {
                    parent.onBackPressed();
                } else {
                    parent.manageBackpressed();
                }
                break;
            // Yes on the delete alert removes the photo at selectedImageIndex. The entry is marked
            // REMOVE so the save chain sends the removal, the slot view is blanked and its close
            // icon hidden.
            case R.id.btnYes:
                CustomDialog.getInstance().hide();

                galleryList.get(selectedImageIndex).setOperationType(OperationType.REMOVE.getType());

                switch (selectedImageIndex) {
                    case 0:
                        img1.setImageDrawable(null);
                        mImgClose1.setVisibility(View.GONE);
                        break;
                    case 1:
                        img2.setImageDrawable(null);
                        mImgClose2.setVisibility(View.GONE);
                        break;
                    case 2:
                        img3.setImageDrawable(null);
                        mImgClose3.setVisibility(View.GONE);
                        break;
                    case 3:
                        img4.setImageDrawable(null);
                        mImgClose4.setVisibility(View.GONE);
                        break;
                    case 4:
                        img5.setImageDrawable(null);
                        mImgClose5.setVisibility(View.GONE);
                        break;
                    case 5:
                        img6.setImageDrawable(null);
                        mImgClose6.setVisibility(View.GONE);
                        break;
                    case 6:
                        img7.setImageDrawable(null);
                        mImgClose7.setVisibility(View.GONE);
                        break;
                    case 7:
                        img8.setImageDrawable(null);
                        mImgClose8.setVisibility(View.GONE);
                        break;
                }

                // Remove the image file from storage
                Utils.getInstance().deleteFile(galleryList.get(selectedImageIndex).getPhoto());

                // Emptying the path makes the slot count as empty for isImageExists, the
                // long-press check and later crops. The id and the REMOVE operation stay on the
                // entry and are sent by uploadImage on the next save.
                galleryList.get(selectedImageIndex).setPhoto("");

                // If the deleted photo was the profile picture, the gender placeholder is shown
                // first, then the first slot that still has a photo takes over. Example: photos in
                // slots 0 and 3 with slot 0 as profile; deleting slot 0 makes slot 3 the profile
                // photo. With no photos left the placeholder stays.
                if (galleryList.get(selectedImageIndex).isProfilephoto()) {
                    galleryList.get(selectedImageIndex).setIsProfilephoto(false);
                    if (LoginHelper.getInstance().getGender() == 1) {
                        imgProfile.setImageResource(R.mipmap.ic_male);
                    } else {
                        imgProfile.setImageResource(R.mipmap.ic_female);
                    }
                    for (int j = 0; j < galleryList.size(); j++) {
                        if (!galleryList.get(j).getPhoto().equalsIgnoreCase("")) {
                            Picasso.with(getActivity()).load(Utils.getInstance().isServerURL(galleryList.get(j).getPhoto()) ? galleryList.get(j).getPhoto() : "file://" + galleryList.get(j).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(200, 200).into(imgProfile);
                            galleryList.get(j).setIsProfilephoto(true);
                            break;
                        }
                    }
                }
                break;
            case R.id.rlCity:
                showCityDialog();
                break;
            case R.id.rlHeight:
                showWheeDialog(NumberPickerType.HEIGHT_FROM);
                break;
            case R.id.lin_Income:
                showNumberPickerDialog();
                break;
            // Update and Save run the same steps. The slots are copied into pathList in index
            // order. Because galleryList holds eight entries, eight uploads run one after another,
            // empty and unchanged slots included, before uploadProfile posts the profile fields.
            case R.id.btnUpdateSetting:
                pathList.clear();
                if (!galleryList.isEmpty()) {
                    for (int i = 0; i < galleryList.size(); i++) {
                        ImageSelection imageSelection = new ImageSelection();
                        imageSelection.setGalleryId(galleryList.get(i).getId());
                        imageSelection.setImagePath(galleryList.get(i).getPhoto());
                        imageSelection.setOperationType(galleryList.get(i).getOperationType());
                        imageSelection.setIsProfilePhoto(galleryList.get(i).isProfilephoto());
                        imageSelection.setImagePosition(galleryList.get(i).getImagePosition());
                        pathList.add(imageSelection);
                    }
                }

                // At least one slot must hold a photo; otherwise only the validation toast appears
                // and nothing is sent. Only this first upload passes true for isDialogRequired;
                // the uploads that onComplete and onException start afterwards pass false.
                if (isImageExists()) {
                    if (!pathList.isEmpty()) {
                        uploadImage(pathList.get(0), true);
                    } else {
                        uploadProfile();
                    }
                } else {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_image_validation));
                }
                break;
            case R.id.rlBirthDate:
                datePickerDialog.show();
                break;
            case R.id.rlWeight:
                showWheeDialog(NumberPickerType.WEIGHT_FROM);
                break;
            // Same flow as btnUpdateSetting above.
            case R.id.bt_btnSaveChange:
                pathList.clear();
                if (!galleryList.isEmpty()) {
                    for (int i = 0; i < galleryList.size(); i++) {
                        ImageSelection imageSelection = new ImageSelection();
                        imageSelection.setGalleryId(galleryList.get(i).getId());
                        imageSelection.setImagePath(galleryList.get(i).getPhoto());
                        imageSelection.setOperationType(galleryList.get(i).getOperationType());
                        imageSelection.setIsProfilePhoto(galleryList.get(i).isProfilephoto());
                        imageSelection.setImagePosition(galleryList.get(i).getImagePosition());
                        pathList.add(imageSelection);
                    }
                }

                if (isImageExists()) {
                    if (!pathList.isEmpty()) {
                        uploadImage(pathList.get(0), true);
                    } else {
                        uploadProfile();
                    }
                } else {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_image_validation));
                }
                break;
            case R.id.img1:
                selectedImageIndex = 0;
                selectProfile();
                break;
            case R.id.iv_imgClose1:
                selectedImageIndex = 0;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img2:
                selectedImageIndex = 1;
                selectProfile();
                break;
            case R.id.iv_imgClose2:
                selectedImageIndex = 1;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img3:
                selectedImageIndex = 2;
                selectProfile();
                break;
            case R.id.iv_imgClose3:
                selectedImageIndex = 2;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img4:
                selectedImageIndex = 3;
                selectProfile();
                break;
            case R.id.iv_imgClose4:
                selectedImageIndex = 3;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img5:
                selectedImageIndex = 4;
                selectProfile();
                break;
            case R.id.iv_imgClose5:
                selectedImageIndex = 4;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img6:
                selectedImageIndex = 5;
                selectProfile();
                break;
            case R.id.iv_imgClose6:
                selectedImageIndex = 5;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img7:
                selectedImageIndex = 6;
                selectProfile();
                break;
            case R.id.iv_imgClose7:
                selectedImageIndex = 6;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            case R.id.img8:
                selectedImageIndex = 7;
                selectProfile();
                break;
            case R.id.iv_imgClose8:
                selectedImageIndex = 7;
                CustomDialog.getInstance().showProfileImageDeleteAlert(getActivity(), getResources().getString(R.string.str_delete_photo), getResources().getString(R.string.str_yes));
                break;
            // The row's tag must hold its itemList index as text. It is parsed and stored, and the
            // matching item is opened in showItemDialog.
            case R.id.rl_Relative:
                viewPosition = Integer.parseInt(v.getTag().toString());
                showItemDialog(itemList.get(viewPosition));
                break;
            default:
                break;
        }
    }

    /**
     * Full-screen chooser for one dynamic profile item. An option counts as selected when its
     * SelectOptid equals its OptionId, and as cleared when SelectOptid is 0. Every control here
     * edits the item's options in place, and the rows in mllDynamicLinear are rebuilt from
     * itemList so they show the new choice. Multi-select items get a select-all header row; a
     * single-select tap leaves exactly one option set.
     */
    private void showItemDialog(ItemList item) {

        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_item);

        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        final TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        final TextView mTxtNoData = (TextView) GenericView.findViewById(dialog, R.id.txtNoRecord);
        final EditText mEdtSearch = (EditText) GenericView.findViewById(dialog, R.id.edtSearch);
        final ListView mLstItem = (ListView) GenericView.findViewById(dialog, R.id.listItem);
        TextView mTxtClear = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        TextView mTxtDone = (TextView) GenericView.findViewById(dialog, R.id.tv_txtDone);

        mEdtSearch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // The left text button acts as Clear here, not Cancel: it empties every option of this
        // item.
        mTxtClear.setText(getResources().getString(R.string.str_clear));

        if (item.isShowSearch) {
            mEdtSearch.setVisibility(View.VISIBLE);
        } else {
            mEdtSearch.setVisibility(View.GONE);
        }

        // Key may contain HTML markup, so it is rendered through Html.fromHtml.
        mTxtTitle.setText(Html.fromHtml(item.Key));

        final ItemAdapter itemAdapter = new ItemAdapter(getActivity(), item.Value, item.isMultiSelect);

        final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View headerView = layoutInflater.inflate(R.layout.raw_item, null, false);
        final RadioButton radioButton = (RadioButton) GenericView.findViewById(headerView, R.id.rb_radio);
        final RelativeLayout mRelCheckBox = (RelativeLayout) GenericView.findViewById(headerView, R.id.rel_checkBox);
        final TextView mTxtItemName = (TextView) GenericView.findViewById(headerView, R.id.tv_txtItemName);

        mTxtItemName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        // Counts the selected options to set the header's tick. With an empty option list both
        // counts are 0, so the header starts ticked.
        int SelectedCount = 0;
        for (int i = 0; i < item.Value.size(); i++) {
            if (item.Value.get(i).SelectOptid == item.Value.get(i).OptionId) {
                SelectedCount++;
            }
        }

        final ImageView mImgUncheckedHeader = (ImageView) GenericView.findViewById(headerView, R.id.iv_ImgUnchecked);
        final ImageView mImgCheckedHeader = (ImageView) GenericView.findViewById(headerView, R.id.iv_ImgChecked);

        if (SelectedCount == item.Value.size()) {
            mImgCheckedHeader.setVisibility(View.VISIBLE);
        } else {
            mImgCheckedHeader.setVisibility(View.GONE);
        }

        // The header reuses the option row layout, with its radio button hidden and its checkbox
        // shown.
        radioButton.setVisibility(View.GONE);
        mRelCheckBox.setVisibility(View.VISIBLE);

        mTxtItemName.setText(getResources().getString(R.string.str_selectAll));

        // A header tap toggles all options. The current state is read from the tick's visibility,
        // not from the data. The options change and the rows are rebuilt only when the scale
        // animation ends.
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Runs the scale animation on the visible tick; when it ends, the tick is hidden
                // and every SelectOptid is set to 0.
                if (mImgCheckedHeader.getVisibility() == View.VISIBLE) {//Unselect All item
                    mImgUncheckedHeader.setVisibility(View.VISIBLE);
                    final Animation anim = AnimationUtil.scaleAnimation(100 + 50, 1, 0, 1, 0);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgCheckedHeader.startAnimation(anim);

                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mImgCheckedHeader.setVisibility(View.GONE);
                            for (int i = 0; i < item.Value.size(); i++) {
                                item.Value.get(i).SelectOptid = 0;
                            }

                            // Rows are rebuilt by sorting itemList, which needs ItemList to be
                            // Comparable, and adding one view per item from a fresh ProfileAdapter
                            // with no recycled view. Setup, Done and the other header branch use
                            // the same steps.
                            mllDynamicLinear.removeAllViews();

                            if (!itemList.isEmpty()) {
                                Collections.sort(itemList);
                                profileAdapter = new ProfileAdapter(getActivity(), itemList);
                                for (int i = 0; i < itemList.size(); i++) {
                                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                                }
                            }

                            // Redraws the option list so each row shows its new state.
                            itemAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else {
                    // Shows the tick and animates it in; when the animation ends, every option is
                    // selected by copying OptionId into SelectOptid.
                    mImgUncheckedHeader.setVisibility(View.VISIBLE);
                    mImgCheckedHeader.setVisibility(View.VISIBLE);
                    final Animation anim = AnimationUtil.scaleAnimation(100 + 50, 0, 1, 0, 1);
                    anim.setInterpolator(new DecelerateInterpolator(2f));
                    mImgCheckedHeader.startAnimation(anim);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            for (int i = 0; i < item.Value.size(); i++) {
                                item.Value.get(i).SelectOptid = item.Value.get(i).OptionId;
                            }

                            mllDynamicLinear.removeAllViews();

                            if (!itemList.isEmpty()) {
                                Collections.sort(itemList);
                                profileAdapter = new ProfileAdapter(getActivity(), itemList);
                                for (int i = 0; i < itemList.size(); i++) {
                                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                                }
                            }

                            itemAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        });

        // The header is added only for multi-select items. A ListView with a header shifts adapter
        // positions by one, which is why the click handler skips position 0 only in that case.
        if (item.isMultiSelect) {
            mLstItem.addHeaderView(headerView);
        }

        mLstItem.setAdapter(itemAdapter);

        mLstItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the "select all" header only in multi-select lists
                if (!item.isMultiSelect || i != 0) {
                    // getItemAtPosition allows for the header, so value is the tapped option in
                    // both modes.
                    final Values value = (Values) adapterView.getItemAtPosition(i);
                    final ImageView mImgUnchecked = (ImageView) view.findViewById(R.id.iv_ImgUnchecked);
                    final ImageView mImgChecked = (ImageView) view.findViewById(R.id.iv_ImgChecked);

                    // Multi-select toggles this option alone. Selecting sets SelectOptid at once
                    // and redraws after the tick animates in. Deselecting clears it, redraws right
                    // away, and hides the tick after its animation.
                    if (item.isMultiSelect) {

                        if (value.SelectOptid == 0) {
                            mImgUnchecked.setVisibility(View.VISIBLE);
                            mImgChecked.setVisibility(View.VISIBLE);
                            value.SelectOptid = value.OptionId;
                            final Animation anim = AnimationUtil.scaleAnimation(100 + 50, 0, 1, 0, 1);
                            anim.setInterpolator(new DecelerateInterpolator(2f));
                            mImgChecked.startAnimation(anim);

                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    itemAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                        } else {
                            mImgUnchecked.setVisibility(View.VISIBLE);
                            value.SelectOptid = 0;
                            final Animation anim = AnimationUtil.scaleAnimation(100 + 50, 1, 0, 1, 0);
                            anim.setInterpolator(new DecelerateInterpolator(2f));
                            mImgChecked.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    mImgChecked.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            itemAdapter.notifyDataSetChanged();
                        }
                        // After each toggle the header tick is recomputed and shows only when
                        // every option is selected. Example: four options with three selected
                        // leave it hidden; selecting the fourth shows it.
                        int SelectedCount = 0;
                        for (int i1 = 0; i1 < item.Value.size(); i1++) {
                            if (item.Value.get(i1).SelectOptid == item.Value.get(i1).OptionId) {
                                SelectedCount++;
                            }
                        }
                        if (SelectedCount == item.Value.size()) {
                            mImgCheckedHeader.setVisibility(View.VISIBLE);
                        } else {
                            mImgCheckedHeader.setVisibility(View.GONE);
                        }
                    } else {
                        // Single-select clears every option first, so only the tapped one is left
                        // selected.
                        for (int i1 = 0; i1 < item.Value.size(); i1++) {
                            item.Value.get(i1).SelectOptid = 0;
                        }
                        value.SelectOptid = value.OptionId;

                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Filters the options by name prefix, ignoring case. Example: typing ca keeps Cat and
        // Camera but not Vacation. An empty box restores the full option list, and no match hides
        // the list and shows the no-record text.
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = mEdtSearch.getText().toString();
                if (searchText.length() > 0) {
                    List<Values> searchValueList = new ArrayList<>();
                    Values value;
                    for (int j = 0; j < item.Value.size(); j++) {
                        value = item.Value.get(j);
                        if (value.OptionName.toLowerCase().startsWith(searchText.toLowerCase())) {
                            searchValueList.add(value);
                        }
                    }
                    itemAdapter.notifyDataSet(searchValueList);
                    if (searchValueList.size() == 0) {
                        mLstItem.setVisibility(View.GONE);
                        mTxtNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLstItem.setVisibility(View.VISIBLE);
                        mTxtNoData.setVisibility(View.GONE);
                    }
                } else {
                    mLstItem.setVisibility(View.VISIBLE);
                    mTxtNoData.setVisibility(View.GONE);
                    itemAdapter.notifyDataSet(item.Value);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Done keeps the choices already written into the options and rebuilds the profile rows to
        // show them.
        mTxtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                mllDynamicLinear.removeAllViews();

                if (!itemList.isEmpty()) {
                    Collections.sort(itemList);
                    profileAdapter = new ProfileAdapter(getActivity(), itemList);
                    for (int i = 0; i < itemList.size(); i++) {
                        mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                    }
                }
            }
        });

        // Clear deselects every option of this item and redraws the rows with the existing
        // profileAdapter, without sorting again. profileAdapter is set here because this dialog
        // opens from a row, and setProfileData builds rows only after creating the adapter.
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                for (int i = 0; i < item.Value.size(); i++) {
                    item.Value.get(i).SelectOptid = 0;
                }

                mllDynamicLinear.removeAllViews();

                profileAdapter.notifyDataSetChanged();

                for (int i = 0; i < itemList.size(); i++) {
                    mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
                }

            }
        });

        dialog.show();
    }
    /**
     * Receives the date from the birth-date picker. monthOfYear is zero-based and this Date
     * constructor takes the year minus 1900, so year Y, month 4, day 17 formats as Y/05/17.
     */
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                String dateString = simpleDateFormat.format(new Date(year - 1900, monthOfYear, dayOfMonth));

                // The label changes and a zodiac request goes out only when the picked date
                // differs from the shown one, so confirming the same date sends nothing.
                if (isDateChange(dateString)) {
                    mTxtBirthdate.setText(dateString);
                    getZodiac(dateString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds the birth-date picker, opened on the stored birth date, which must be in yyyy/MM/dd
     * form to parse.
     */
    private void setDateField() {

        try {
            // Calendar(Selected Date)
            Calendar newCalendar = Calendar.getInstance();
            SimpleDateFormat sdfTarget = new SimpleDateFormat("yyyy/MM/dd");
            Date selectedDate = sdfTarget.parse(LoginHelper.getInstance().getBirthDate());
            newCalendar.setTime(selectedDate);

            int mSelectedYear = newCalendar.get(Calendar.YEAR);
            int mSelectedMonth = newCalendar.get(Calendar.MONTH);
            int mSelectedDay = newCalendar.get(Calendar.DAY_OF_MONTH);

            Debug.trace("Selected Year:" + mSelectedYear);
            Debug.trace("Selected Month:" + mSelectedMonth);
            Debug.trace("Selected Day:" + mSelectedDay);

            datePickerDialog = new DatePickerDialog(getActivity(), pickerListener, mSelectedYear, mSelectedMonth, mSelectedDay);

            // The latest allowed date is today moved back by the age limit in years. Example: with
            // a limit of 18, the newest pickable date is today's day and month 18 years back.
            Calendar maxCalendar = Calendar.getInstance();
            int mDefaultMaxYear = maxCalendar.get(Calendar.YEAR) - ConstantHelper.getInstance().getAgeLimit();
            int mDefaultMaxMonth = maxCalendar.get(Calendar.MONTH);
            int mDefaultMaxDate = maxCalendar.get(Calendar.DAY_OF_MONTH);
            maxCalendar.set(mDefaultMaxYear, mDefaultMaxMonth, mDefaultMaxDate);

            long maxCurrentTimeInMillis = maxCalendar.getTimeInMillis();

            datePickerDialog.getDatePicker().setMaxDate(maxCurrentTimeInMillis);

            // Calendar months start at 0, so month 0 here is January, and the earliest allowed
            // date is the first day of that year.
            Calendar minCalendar = Calendar.getInstance();
            minCalendar.set(1930, 0, 1);

            datePickerDialog.getDatePicker().setMinDate(minCalendar.getTimeInMillis());

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server for the zodiac sign and animal of the birth date. The reply is read in the
     * getZodiacAnimal branch of onComplete, which stores it in LoginHelper and updates both
     * labels. languageId falls back to 1 when none is stored.
     */
    private void getZodiac(String birthDate) {
        try {
            JSONObject params = new JSONObject();
            params.put("birthDate", birthDate);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getZodiacAnimal.getUrl(), params, this, RequestCode.getZodiacAnimal, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-value wheel picker for height or weight, shown in a dialog laid out for an age range.
     * Only the first wheel is visible; the second is hidden and gets the same adapter. Callers
     * pass HEIGHT_FROM or WEIGHT_FROM, the only two types that set an adapter.
     */
    public void showWheeDialog(final NumberPickerType pickerType) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_age);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final AbstractWheel wheelFromAge = (AbstractWheel) dialog.findViewById(R.id.wheelFromAge);
        final AbstractWheel wheelToAge = (AbstractWheel) dialog.findViewById(R.id.wheelToAge);
        final TextView mTxtAgeOk = (TextView) GenericView.findViewById(dialog, R.id.tv_txtOk);
        TextView mTxtAgeCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        TextView mTxtAgeTitle = (TextView) GenericView.findViewById(dialog, R.id.tv_txtTitle);
        TextView mTxtFromAge = (TextView) GenericView.findViewById(dialog, R.id.tv_txtFromAge);
        TextView mTxtToAge = (TextView) GenericView.findViewById(dialog, R.id.tv_txtToAge);
        TextView mTxtClear = (TextView) GenericView.findViewById(dialog, R.id.tv_txtClear);

        mTxtFromAge.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtToAge.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        mTxtFromAge.setVisibility(View.GONE);
        wheelToAge.setVisibility(View.GONE);
        mTxtToAge.setVisibility(View.GONE);

        mTxtClear.setVisibility(View.GONE);

        NumericWheelAdapter minAdapter = null;

        switch (pickerType) {
            case HEIGHT_FROM:
                mTxtAgeTitle.setText(getResources().getString(R.string.str_height));

                // The wheel is positioned at the shown value minus the minimum. Example: with a
                // minimum height of 100, a shown height of 170 selects item 70.
                minAdapter = new NumericWheelAdapter(getActivity(), ConstantHelper.getInstance().getMINHeight(), ConstantHelper.getInstance().getMAXHeight(), "%02d");
                minAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
                minAdapter.setItemTextResource(R.id.text);
                minAdapter.setTextTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

                wheelFromAge.setViewAdapter(minAdapter);
                wheelToAge.setViewAdapter(minAdapter);

                // The label must hold a whole number. When it is empty, the configured default
                // height is used instead.
                if (mTxtHeight.getText().toString() != null && mTxtHeight.getText().toString().length() > 0) {
                    wheelFromAge.setCurrentItem(Integer.parseInt(mTxtHeight.getText().toString()) - ConstantHelper.getInstance().getMINHeight());
                } else {
                    wheelFromAge.setCurrentItem(ConstantHelper.getInstance().getDefaultHeightFrom() - ConstantHelper.getInstance().getMINHeight());
                }
                break;
            case WEIGHT_FROM:
                mTxtAgeTitle.setText(getResources().getString(R.string.str_weight));

                minAdapter = new NumericWheelAdapter(getActivity(), ConstantHelper.getInstance().getMINWeight(), ConstantHelper.getInstance().getMAXWeight(), "%02d");
                minAdapter.setItemResource(R.layout.wheel_text_centered_dark_back);
                minAdapter.setItemTextResource(R.id.text);
                minAdapter.setTextTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

                wheelFromAge.setViewAdapter(minAdapter);
                wheelToAge.setViewAdapter(minAdapter);

                if (mTxtWeight.getText().toString() != null && mTxtWeight.getText().toString().length() > 0) {
                    wheelFromAge.setCurrentItem(Integer.parseInt(mTxtWeight.getText().toString()) - ConstantHelper.getInstance().getMINWeight());
                } else {
                    wheelFromAge.setCurrentItem(ConstantHelper.getInstance().getDefaultWeightFrom() - ConstantHelper.getInstance().getMINWeight());
                }
                break;
        }
        final NumericWheelAdapter finalMinAdapter1 = minAdapter;
        // OK is disabled while either wheel scrolls, so a value cannot be confirmed mid-scroll.
        // When scrolling stops, the second wheel is moved up to the first if it is lower, keeping
        // from at or below to.
        OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
            public void onScrollingStarted(AbstractWheel wheel) {
                mTxtAgeOk.setEnabled(false);
            }

            public void onScrollingFinished(AbstractWheel wheel) {

                // Items are formatted with %02d, which pads to two digits and parses back to the
                // same number; for example, 7 shows as 07 and parses to 7.
                int fromValue = Integer.parseInt(finalMinAdapter1.getItemText(wheelFromAge.getCurrentItem()).toString());
                int toValue = Integer.parseInt(finalMinAdapter1.getItemText(wheelToAge.getCurrentItem()).toString());

                if (fromValue > toValue) {
                    wheelToAge.setCurrentItem(wheelFromAge.getCurrentItem(), true);
                }
                mTxtAgeOk.setEnabled(true);
            }
        };

        wheelFromAge.setCyclic(false);
        wheelToAge.setCyclic(false);

        wheelFromAge.addScrollingListener(scrolledListener);
        wheelToAge.addScrollingListener(scrolledListener);

        final NumericWheelAdapter finalMinAdapter = minAdapter;
        // OK copies the formatted item text into the label, so values below 10 keep their leading
        // zero there and uploadProfile sends them that way.
        mTxtAgeOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (pickerType) {

                    case HEIGHT_FROM:

                        mTxtHeight.setText(finalMinAdapter.getItemText(wheelFromAge.getCurrentItem()).toString());
                        dialog.dismiss();
                        break;
                    case WEIGHT_FROM:
                        mTxtWeight.setText(finalMinAdapter.getItemText(wheelFromAge.getCurrentItem()).toString());
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        mTxtAgeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * City search dialog backed by the server. It stores its views and adapter in fragment fields,
     * shows a progress bar, and loads the unfiltered list at once with an empty query. Results and
     * errors come back through the city branches of onComplete and onException.
     */
    public void showCityDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_city);
        Window window = dialog.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RelativeLayout mRelativeParent = (RelativeLayout) GenericView.findViewById(dialog, R.id.rl_parent);
        TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.txtTitle);
        mEdtSearchCity = (EditText) GenericView.findViewById(dialog, R.id.edtSearch);
        mProgress = (ProgressBar) GenericView.findViewById(dialog, R.id.pb_progress);
        mListCity = (ListView) GenericView.findViewById(dialog, R.id.listItem);
        mTxtNoRecords = (TextView) GenericView.findViewById(dialog, R.id.txtNoRecord);
        TextView mTxtCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);

        mEdtSearchCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtNoRecords.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        Utils.getInstance().setupOutSideTouchHideKeyboard(mRelativeParent);
        mEdtSearchCity.setHint(getResources().getString(R.string.str_searchCity));
        mTxtTitle.setText(getResources().getString(R.string.str_City));
        mTxtCancel.setText(getResources().getString(R.string.str_cancel));
        // The adapter is built on cityList, which is then emptied so the dialog does not open on
        // the previous search's cities.
        singelSelectionCityAdapter = new SingelSelectionCityAdapter(getActivity(), cityList);
        mListCity.setAdapter(singelSelectionCityAdapter);
        cityList.clear();
        mProgress.setVisibility(View.VISIBLE);
        mTxtNoRecords.setVisibility(View.GONE);

        getCityList("");

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // A tap stores the city id for uploadProfile and shows City, State in the profile before
        // closing the dialog.
        mListCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                City city = (City) adapterView.getItemAtPosition(i);

                cityID = city.getCityId();
                mTxtCity.setText(city.getCityName() + ", " + city.getStateName());
                dialog.dismiss();
            }
        });

        // The keyboard's search action searches for any non-empty text, even text shorter than the
        // typing threshold below. An empty box reloads the full list.
        mEdtSearchCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = v.getText().toString();
                    if (searchText.length() > 0) {
                        cityList.clear();
                        mProgress.setVisibility(View.VISIBLE);
                        mTxtNoRecords.setVisibility(View.GONE);
                        getCityList(searchText);
                    } else if (searchText.length() == 0) {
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

        // Typing searches only once the text is longer than getSearchTextNo(). Example: with a
        // threshold of 2, Lo sends nothing and Lon searches. Clearing the box cancels pending
        // requests tagged TAG and reloads the full list. Lengths from 1 up to the threshold change
        // nothing.
        mEdtSearchCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String searchText = mEdtSearchCity.getText().toString();
                Debug.trace("Search Text:" + searchText.length());
                if (searchText.length() > Utils.getInstance().getSearchTextNo()) {
                    cityList.clear();
                    mProgress.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    getCityList(searchText);
                } else if (searchText.length() == 0) {
                    cityList.clear();
                    BaseApplication.getInstance().cancelPendingRequests("TAG");
                    mProgress.setVisibility(View.VISIBLE);
                    mTxtNoRecords.setVisibility(View.GONE);
                    getCityList("");
                    singelSelectionCityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        dialog.show();
    }

    /**
     * Posts the search text and language id to the city endpoint; an empty text asks for the
     * unfiltered list. The reply is a List of City delivered to onComplete under RequestCode.city.
     */
    private void getCityList(String searchText) {

        try {
            JSONObject params = new JSONObject();
            params.put("searchCity", searchText);
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.getCity.getUrl(), params, this, RequestCode.city, true, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes each finished request by its RequestCode. Only city, uploadGalleryImage,
     * getZodiacAnimal and customerLogin are handled; other codes pass through with no effect.
     */
    @Override
    public void onComplete(RequestCode requestCode, Object object) {
        switch (requestCode) {
            // The results replace cityList. An empty result shows the no-record text; otherwise
            // the adapter gets the list together with the current search text.
            case city:
                if (!cityList.isEmpty()) {
                    cityList.clear();
                }
                cityList.addAll((List<City>) object);
                mProgress.setVisibility(View.GONE);
                mTxtNoRecords.setVisibility(View.GONE);

                if (cityList.isEmpty()) {
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                } else {
                    mTxtNoRecords.setVisibility(View.GONE);
                    singelSelectionCityAdapter.notifyDataSet(mEdtSearchCity.getText().toString(), cityList);
                }
                break;
            // Drives the save chain: the finished head of pathList is removed and the next slot
            // uploaded, and once the queue is empty the profile fields are posted. Example: eight
            // slots mean eight uploads, then one uploadProfile.
            case uploadGalleryImage:
                pathList.remove(0);
                if (!pathList.isEmpty()) {
                    uploadImage(pathList.get(0), false);
                } else {
                    uploadProfile();
                }
                break;
            case getZodiacAnimal:
                // The zodiac reply is JSON text whose result object has zodiacAnimal, zodiacImage
                // and zodiacName. A missing key throws JSONException, which is printed, and the
                // two labels are not updated.
                String response = (String) object;
                JSONObject mJbojResult;
                try {
                    mJbojResult = new JSONObject(response).getJSONObject("result");
                    LoginHelper.getInstance().setZodiacAnimal(mJbojResult.getString("zodiacAnimal"));
                    LoginHelper.getInstance().setZodiacImage(mJbojResult.getString("zodiacImage"));
                    LoginHelper.getInstance().setZodiacName(mJbojResult.getString("zodiacName"));

                    mTxtChineseAnimal.setText(LoginHelper.getInstance().getZodiacAnimal());
                    mTxtZodiac.setText(LoginHelper.getInstance().getZodiacName());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // customerLogin is the reply to uploadProfile. Age is recomputed from the stored birth
            // date, split on slashes in year, month, day order, and saved in preferences under
            // KEY_AGE.
            case customerLogin:
                String[] splitBirthDate = LoginHelper.getInstance().getBirthDate().split("/");
                int year = Integer.parseInt(splitBirthDate[0]);
                int month = Integer.parseInt(splitBirthDate[1]);
                int day = Integer.parseInt(splitBirthDate[2]);

                PrefHelper.setInt(PrefHelper.KEY_AGE, Utils.getInstance().getAge(year, month, day));

                // After a language change the screen reloads its fields and stays open. Otherwise
                // the auth flow hands off to redirectUser, and the main flow asks the host to
                // refresh the profile picture and name, then pops back or opens HomeFragment.
                if (isLanguageChange) {
                    isLanguageChange = false;
                    setProfileData();
                } else {
                    if (isFromAuth) {
                        parent2.redirectUser();
                    } else {
                        parent.setProfilePic();
                        parent.setUserName();
                        if (isBackShow) {
                            parent.onBackPressed();
                        } else {
                            FragmentNavigationInfo navigationInfo = new FragmentNavigationInfo(new HomeFragment());
                            parent.addFragment(navigationInfo, true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Error counterpart of onComplete for the same four request codes.
     */
    @Override
    public void onException(String error, String status, RequestCode requestCode) {
        switch (requestCode) {
            // A failed city search hides the progress bar and empties the list. It shows the
            // no-record text only when a search term was typed.
            case city:
                mProgress.setVisibility(View.GONE);
                if (!mEdtSearchCity.getText().toString().equalsIgnoreCase("")) {
                    mTxtNoRecords.setVisibility(View.VISIBLE);
                }
                if (!cityList.isEmpty()) {
                    cityList.clear();
                }
                singelSelectionCityAdapter.notifyDataSetChanged();
                break;
            // A failed image upload does not stop the save: the slot is dropped from the queue and
            // the chain goes on, ending in uploadProfile. Only an empty username halts it here,
            // with the same toast uploadImage shows.
            case uploadGalleryImage:
                if (mEdtUsername.getText().toString().trim().equalsIgnoreCase("")) {
                    ToastHelper.displayCustomToast(getResources().getString(R.string.str_username_validation));
                } else {
                    pathList.remove(0);
                    if (!pathList.isEmpty()) {
                        uploadImage(pathList.get(0), false);
                    } else {
                        uploadProfile();
                    }
                }
                break;
            // Zodiac and profile errors show the server's message as a toast and change nothing
            // else.
            case getZodiacAnimal:
                ToastHelper.displayCustomToast(error);
                break;
            case customerLogin:
                ToastHelper.displayCustomToast(error);
                break;
        }
    }

    /**
     * Sends one slot to the upload endpoint as a multipart request whose reply is
     * uploadGalleryImage. A blank username stops it before anything is sent, shows a toast, and
     * opens the keyboard on that field. Because only onComplete and onException start the next
     * upload, this also ends the chain.
     */
    private void uploadImage(ImageSelection selection, boolean isDialogRequired) {

        if (mEdtUsername.getText().toString().trim().equalsIgnoreCase("")) {
            ToastHelper.displayCustomToast(getResources().getString(R.string.str_username_validation));
            Utils.getInstance().launchKeyboard(getActivity(), mEdtUsername);
            mEdtUsername.requestFocus();
        } else {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Every slot sends its id, operation type, position and profile flag, so removals and
            // moves reach the server even when no file is attached.
            nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
            nameValuePairs.add(new BasicNameValuePair("isProfilePhoto", String.valueOf(selection.isProfilePhoto())));
            nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));
            nameValuePairs.add(new BasicNameValuePair("galleryId", String.valueOf(selection.getGalleryId())));
            nameValuePairs.add(new BasicNameValuePair("operationType", String.valueOf(selection.getOperationType())));
            nameValuePairs.add(new BasicNameValuePair("imagePosition", String.valueOf(selection.getImagePosition())));

            // The request is routed back to this fragment as RequestCode.uploadGalleryImage,
            // whatever the outcome.
            MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.uploadGalleryImage, this, isDialogRequired, false);

            // A local path is attached as the file. A server URL means the photo is already stored
            // there, so an empty path is passed and only the fields are sent.
            if (!Utils.getInstance().isServerURL(selection.getImagePath())) {
                restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.uploadImage.getUrl(), selection.getImagePath());
            } else {
                restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.uploadImage.getUrl(), "");
            }
        }
    }

    /**
     * Handles drops on the eight slots and on imgProfile. The drag source is clickedView, the
     * dragged photo path arrives in the ClipData, and each view's tag is its GalleryList entry.
     * Dropping on a slot swaps the two entries in galleryList and on screen; dropping on
     * imgProfile makes the dragged entry the only profile photo and shows it there.
     */
    class MyDragListener implements View.OnDragListener {

        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // do nothing
                    break;
                // When a drag enters a slot, the source view reloads its own photo with a grow
                // animation. Entering imgProfile does nothing.
                case DragEvent.ACTION_DRAG_ENTERED:

                    ImageView imagViewDragEnter = (ImageView) clickedView;
                    GalleryList mGalleryList = (GalleryList) clickedView.getTag();
                    if (v.getId() != R.id.imgProfile) {
                        if (mGalleryList != null) {
                            String strUrl = mGalleryList.getPhoto();
                            if (strUrl != null && strUrl.length() > 0) {
                                zoomOutAnimation(strUrl, imagViewDragEnter, false, false, true);
                            }
                        }
                    }
                    return false;
                // When the drag leaves a view, the source slot's photo is redrawn at slot size
                // without animation.
                case DragEvent.ACTION_DRAG_EXITED:

                    ImageView imagViewDropExit = (ImageView) clickedView;
                    GalleryList mGalleryListExit = (GalleryList) clickedView.getTag();
                    if (mGalleryListExit != null) {
                        zoomOutAnimation(mGalleryListExit.getPhoto(), imagViewDropExit, false, true, false);
                    }
                    return true;
                case DragEvent.ACTION_DROP:

                    GalleryList mGallery = ((GalleryList) v.getTag());
                    ImageView imagViewDropDrop = (ImageView) v;
                    ImageView imagViewDragDrop = (ImageView) clickedView;

                    // A drop first resolves two indexes: selectedImageIndex, the entry whose photo
                    // equals the dragged path ignoring case, and DropImageIndex, the entry whose
                    // imagePosition matches the target's tag, or -1 when the target has no tag.
                    profilePicURL = event.getClipData().getItemAt(0).getText().toString();
                    int DropImageIndex = -1;
                    for (int i = 0; i < galleryList.size(); i++) {
                        // Dropping on imgProfile clears the profile flag on all entries before the
                        // dragged one is marked, so just one photo is the profile at a time.
                        if (v.getId() == R.id.imgProfile) {
                            galleryList.get(i).setIsProfilephoto(false);
                        }

                        if (profilePicURL.equalsIgnoreCase(galleryList.get(i).getPhoto())) {
                            selectedImageIndex = i;
                        }
                        if (mGallery != null) {
                            if (mGallery.getImagePosition() == galleryList.get(i).getImagePosition()) {
                                DropImageIndex = i;
                            }
                        }
                    }
                    if (v.getId() == R.id.imgProfile) {
                        galleryList.get(selectedImageIndex).setIsProfilephoto(true);
                    }
                    // When the target slot has an entry, its photo is drawn in the source slot and
                    // the source takes its tag; this is the visible half of the swap.
                    if (mGallery != null) {

                        String strUrl = mGallery.getPhoto();
                        if (strUrl == null || strUrl.length() == 0 || clickedView.getId() == v.getId()) {
                            strUrl = mGallery.getPhoto();
                        }

                        if (v.getId() != R.id.imgProfile) {

                            zoomOutAnimation(strUrl, imagViewDragDrop, false, true, true);
                            imagViewDragDrop.setTag(mGallery);
                        }
                    } else {

                        if (imagViewDropDrop.getId() != R.id.imgProfile) {
                            imagViewDragDrop.setImageBitmap(null);
                            imagViewDragDrop.setTag(null);
                            galleryList.get(selectedImageIndex).setIsProfilephoto(false);
                            galleryList.get(selectedImageIndex).setOperationType(OperationType.REMOVE.getType());
                            galleryList.get(selectedImageIndex).setPhoto("");
                        }
                    }

                    // For a drop on a different view, the dragged entry is marked EDIT if it has a
                    // server id and ADD if its id is 0. Its photo is drawn in the target, and the
                    // target takes the entry as its tag.
                    if (clickedView.getId() != v.getId()) {
                        // CHECK WHETHER IMAGE IS FROM SERVER OR LOCAL DEVICE
                        if (galleryList.get(selectedImageIndex).getId() != 0) {
                            galleryList.get(selectedImageIndex).setOperationType(OperationType.EDIT.getType());
                            zoomOutAnimation(profilePicURL, imagViewDropDrop, false, true, true);
                        } else {
                            galleryList.get(selectedImageIndex).setOperationType(OperationType.ADD.getType());
                            zoomOutAnimation(profilePicURL, imagViewDropDrop, false, true, true);
                        }
                        v.setTag(galleryList.get(selectedImageIndex));
                    }
                    if (DropImageIndex > -1) {
                        // On a slot-to-slot drop, swaps the two entries so the list index matches
                        // the view that now shows each photo. The close icon of the drop slot is
                        // then shown, since that slot now holds an image.
                        if (v.getId() != R.id.imgProfile) {
                            Collections.swap(galleryList, DropImageIndex, selectedImageIndex);
                        }
                        switch (DropImageIndex) {
                            case 0:
                                mImgClose1.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                mImgClose2.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                mImgClose3.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                mImgClose4.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                mImgClose5.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                mImgClose6.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                mImgClose7.setVisibility(View.VISIBLE);
                                break;
                            case 7:
                                mImgClose8.setVisibility(View.VISIBLE);
                                break;
                        }

                        // On imgProfile the source slot keeps its photo, so its close icon is
                        // shown.
                        if (v.getId() == R.id.imgProfile) {
                            switch (selectedImageIndex) {
                                case 0:
                                    mImgClose1.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    mImgClose2.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    mImgClose3.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    mImgClose4.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    mImgClose5.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    mImgClose6.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    mImgClose7.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    mImgClose8.setVisibility(View.VISIBLE);
                                    break;
                            }
                        } else {
                            // After the swap both moved entries get imagePosition equal to their
                            // new index, and the source slot's close icon is hidden if it now
                            // holds an empty placeholder. Example: photo A in slot 0 dropped on
                            // empty slot 2 gives selectedImageIndex 0 and DropImageIndex 2. A
                            // moves to index 2 with position 2, the placeholder to index 0 with
                            // position 0; close icon 3 shows and close icon 1 hides.
                            galleryList.get(DropImageIndex).setImagePosition(DropImageIndex);
                            galleryList.get(selectedImageIndex).setImagePosition(selectedImageIndex);
                            switch (selectedImageIndex) {
                                case 0:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose1.setVisibility(View.GONE);
                                    }
                                    break;
                                case 1:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose2.setVisibility(View.GONE);
                                    }
                                    break;
                                case 2:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose3.setVisibility(View.GONE);
                                    }
                                    break;
                                case 3:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose4.setVisibility(View.GONE);
                                    }
                                    break;
                                case 4:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose5.setVisibility(View.GONE);
                                    }
                                    break;
                                case 5:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose6.setVisibility(View.GONE);
                                    }
                                    break;
                                case 6:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose7.setVisibility(View.GONE);
                                    }
                                    break;
                                case 7:
                                    if (galleryList.get(selectedImageIndex).getPhoto().equalsIgnoreCase("")) {
                                        mImgClose8.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Starts a drag from a slot that holds a photo. The ClipData carries the photo path as plain
     * text, which is read back on drop, and the view is passed as local state. clickedView is set
     * before the check, so it points at the pressed slot even when the slot is empty and no drag
     * starts. Returning true consumes the long press.
     */
    private final class MyLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(final View view) {

            final GalleryList mGalleryList = (GalleryList) view.getTag();
            try {
                clickedView = view;

                if (mGalleryList != null) {
                    if (!mGalleryList.getPhoto().equalsIgnoreCase("")) {
                        final ClipData.Item item = new ClipData.Item(mGalleryList.getPhoto());
                        final String[] mimeTypes = {"text/plain"};
                        final ClipData data = new ClipData("", mimeTypes, item);
                        final View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                        view.startDrag(data, shadowBuilder, view, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Posts all profile fields as a multipart request to the edit endpoint with an empty file
     * path; the reply arrives as customerLogin. Name, birth date, height and weight come from the
     * screen, identity and contact fields from LoginHelper, and fields this screen does not edit
     * are sent as fixed empty strings or 0.
     */
    private void uploadProfile() {
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("firstName", mEdtUsername.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("registerBy", ""));
            nameValuePairs.add(new BasicNameValuePair("userId", LoginHelper.getInstance().getUserId()));
            nameValuePairs.add(new BasicNameValuePair("gender", String.valueOf(LoginHelper.getInstance().getGender())));
            nameValuePairs.add(new BasicNameValuePair("birthDate", mTxtBirthdate.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("phone", LoginHelper.getInstance().getMobile()));
            nameValuePairs.add(new BasicNameValuePair("cityId", String.valueOf(cityID)));
            nameValuePairs.add(new BasicNameValuePair("appType", "2"));
            nameValuePairs.add(new BasicNameValuePair("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, "")));
            nameValuePairs.add(new BasicNameValuePair("flag", "edit"));
            nameValuePairs.add(new BasicNameValuePair("incomeFrom", String.valueOf(defaultIncomeFrom)));
            nameValuePairs.add(new BasicNameValuePair("incomeTo", String.valueOf(defaultIncomeTo)));
            nameValuePairs.add(new BasicNameValuePair("customerId", String.valueOf(LoginHelper.getInstance().getCustomerId())));
            nameValuePairs.add(new BasicNameValuePair("emailId", LoginHelper.getInstance().getEmailID()));
            nameValuePairs.add(new BasicNameValuePair("password", LoginHelper.getInstance().getPassword()));
            nameValuePairs.add(new BasicNameValuePair("height", mTxtHeight.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("weight", mTxtWeight.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("lookingFor", "0"));
            nameValuePairs.add(new BasicNameValuePair("address1", ""));
            nameValuePairs.add(new BasicNameValuePair("address2", ""));
            nameValuePairs.add(new BasicNameValuePair("zipcode", ""));
            nameValuePairs.add(new BasicNameValuePair("contactBy", "0"));
            nameValuePairs.add(new BasicNameValuePair("lookingForFromAge", "0"));
            nameValuePairs.add(new BasicNameValuePair("lookingForToAge", "0"));
            nameValuePairs.add(new BasicNameValuePair("lookingForCity", "0"));

            JSONObject mJobj;
            // paraOpt collects the dynamic items. An item with options adds one object per
            // selected option, holding Parameterid and OptionId. An item without options but with
            // Maxlength above 0 is free text and adds one object that also holds OptionValue. An
            // item with neither adds nothing. Example: options 3, 4 and 5 with only 4 selected add
            // one object with OptionId 4.
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < itemList.size(); i++) {
                if (!itemList.get(i).Value.isEmpty()) {//DropDown

                    List<Values> valueList = itemList.get(i).Value;
                    for (int j = 0; j < valueList.size(); j++) {
                        if (valueList.get(j).SelectOptid == valueList.get(j).OptionId) {
                            mJobj = new JSONObject();
                            mJobj.put("Parameterid", valueList.get(j).ParameterId);
                            mJobj.put("OptionId", valueList.get(j).OptionId);
                            jsonArray.put(mJobj);
                        }
                    }
                } else if (itemList.get(i).Maxlength > 0) {
                    mJobj = new JSONObject();
                    mJobj.put("Parameterid", itemList.get(i).ParameterId);
                    mJobj.put("OptionId", itemList.get(i).OptionId);
                    mJobj.put("OptionValue", itemList.get(i).userText);

                    jsonArray.put(mJobj);
                }
            }

            nameValuePairs.add(new BasicNameValuePair("paraOpt", jsonArray.toString()));
            nameValuePairs.add(new BasicNameValuePair("languageId", String.valueOf(PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1))));

            MultipartRequest restClient = new MultipartRequest(getActivity(), nameValuePairs, RequestCode.customerLogin, this, false, true);
            restClient.execute(MultipartRequest.REQUEST_POSTIMAGE, ApiList.appPosting.editUserProfile.getUrl(), "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every field from LoginHelper: gallery slots, placeholder picture by gender, income,
     * dynamic rows, name, birth date, zodiac labels, height, weight and city, then builds the date
     * picker. It runs from onActivityCreated and again after a language-change reply.
     */
    private void setProfileData() {

        if (isBackShow) {
            mImgLeft.setImageResource(R.mipmap.ic_back);
        }

        // Each stored gallery entry replaces the placeholder at its own imagePosition, so stored
        // positions must lie in 0 to 7. Slots with no stored entry keep their placeholder.
        for (int j = 0; j < galleryList.size(); j++) {
            for (int k = 0; k < LoginHelper.getInstance().getGalleryList().size(); k++) {
                galleryList.set(LoginHelper.getInstance().getGalleryList().get(k).getImagePosition(), LoginHelper.getInstance().getGalleryList().get(k));
            }
        }

        if (LoginHelper.getInstance().getGender() == 1) {
            imgProfile.setImageResource(R.mipmap.ic_male);
        } else {
            imgProfile.setImageResource(R.mipmap.ic_female);
        }
        defaultIncomeFrom = LoginHelper.getInstance().getIncomeFrom();
        defaultIncomeTo = LoginHelper.getInstance().getIncomeTo();

        // Example: a stored range of 1000 to 5000 shows as 1000 - 5000.
        mTxtIncome.setText(String.valueOf(defaultIncomeFrom) + " - " + String.valueOf(defaultIncomeTo));
        itemList = LoginHelper.getInstance().getItemList();

        // DYNAMIC ITEM LIST(PROFILE RECORD)

        mllDynamicLinear.removeAllViews();

        if (!itemList.isEmpty()) {
            Collections.sort(itemList);
            profileAdapter = new ProfileAdapter(getActivity(), itemList);
            for (int i = 0; i < itemList.size(); i++) {
                mllDynamicLinear.addView(profileAdapter.getView(i, null, null));
            }
        }

        // SET IMAGE GALLERY
        if (!galleryList.isEmpty()) {
            for (int i = 0; i < galleryList.size(); i++) {
                if (!galleryList.get(i).getPhoto().equalsIgnoreCase("")) {
                    switch (galleryList.get(i).getImagePosition()) {
                        case 0:
                            Picasso.with(getActivity()).load(galleryList.get(0).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img1);
                            img1.setTag(galleryList.get(0));
                            mImgClose1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            Picasso.with(getActivity()).load(galleryList.get(1).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img2);
                            img2.setTag(galleryList.get(1));
                            mImgClose2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            Picasso.with(getActivity()).load(galleryList.get(2).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img3);
                            img3.setTag(galleryList.get(2));
                            mImgClose3.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            Picasso.with(getActivity()).load(galleryList.get(3).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img4);
                            img4.setTag(galleryList.get(3));
                            mImgClose4.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            Picasso.with(getActivity()).load(galleryList.get(4).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img5);
                            img5.setTag(galleryList.get(4));
                            mImgClose5.setVisibility(View.VISIBLE);
                            break;
                        case 5:
                            Picasso.with(getActivity()).load(galleryList.get(5).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img6);
                            img6.setTag(galleryList.get(5));
                            mImgClose6.setVisibility(View.VISIBLE);
                            break;
                        case 6:
                            Picasso.with(getActivity()).load(galleryList.get(6).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img7);
                            img7.setTag(galleryList.get(6));
                            mImgClose7.setVisibility(View.VISIBLE);
                            break;
                        case 7:
                            Picasso.with(getActivity()).load(galleryList.get(7).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img8);
                            img8.setTag(galleryList.get(7));
                            mImgClose8.setVisibility(View.VISIBLE);
                            break;
                    }

                    // ADD DEFAULT PROFILE PIC
                    if (galleryList.get(i).isProfilephoto()) {
                        Picasso.with(getActivity()).load(galleryList.get(i).getPhoto()).transform(new RoundedTransformation(10, 0)).centerCrop().resize(200, 200).into(imgProfile);
                    }
                } else {
                    switch (galleryList.get(i).getImagePosition()) {
                        case 0:
                            img1.setTag(galleryList.get(0));
                            mImgClose1.setVisibility(View.GONE);
                            break;
                        case 1:
                            img2.setTag(galleryList.get(1));
                            mImgClose2.setVisibility(View.GONE);
                            break;
                        case 2:
                            img3.setTag(galleryList.get(2));
                            mImgClose3.setVisibility(View.GONE);
                            break;
                        case 3:
                            img4.setTag(galleryList.get(3));
                            mImgClose4.setVisibility(View.GONE);
                            break;
                        case 4:
                            img5.setTag(galleryList.get(4));
                            mImgClose5.setVisibility(View.GONE);
                            break;
                        case 5:
                            img6.setTag(galleryList.get(5));
                            mImgClose6.setVisibility(View.GONE);
                            break;
                        case 6:
                            img7.setTag(galleryList.get(6));
                            mImgClose7.setVisibility(View.GONE);
                            break;
                        case 7:
                            img8.setTag(galleryList.get(7));
                            mImgClose8.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
        mEdtUsername.setText(LoginHelper.getInstance().getFirstName());
        mTxtBirthdate.setText(LoginHelper.getInstance().getBirthDate());
        mTxtZodiac.setText(LoginHelper.getInstance().getZodiacName());
        mTxtChineseAnimal.setText(LoginHelper.getInstance().getZodiacAnimal());

        String defaultHeight, weight;
        // An empty stored height or weight falls back to the configured default, which also makes
        // the wheel dialog open on that value.
        if (LoginHelper.getInstance().getHeight().equalsIgnoreCase("")) {
            defaultHeight = String.valueOf(ConstantHelper.getInstance().getDefaultHeightFrom());
        } else {
            defaultHeight = LoginHelper.getInstance().getHeight();
        }

        if (LoginHelper.getInstance().getWeight().equalsIgnoreCase("")) {
            weight = String.valueOf(ConstantHelper.getInstance().getDefaultWeightFrom());
        } else {
            weight = LoginHelper.getInstance().getWeight();
        }
        mTxtHeight.setText(defaultHeight);
        mTxtWeight.setText(weight);

        // City and state names go through Html.fromHtml, so entities or tags in them are rendered
        // rather than shown raw.
        mTxtCity.setText(Html.fromHtml(LoginHelper.getInstance().getCityName() + ", " + LoginHelper.getInstance().getStateName()));
        cityID = LoginHelper.getInstance().getCityID();

        // Places the cursor after the loaded name.
        mEdtUsername.setSelection(mEdtUsername.getText().length());

        setDateField();
    }

    /**
     * True when any slot has a non-empty photo path. Both save buttons refuse to send anything
     * when it returns false.
     */
    private boolean isImageExists() {
        boolean isExists = false;

        if (!galleryList.isEmpty()) {
            for (int i = 0; i < galleryList.size(); i++) {
                if (!galleryList.get(i).getPhoto().equalsIgnoreCase("")) {
                    isExists = true;
                    break;
                }
            }
        }

        Debug.trace("isExists:" + isExists);
        return isExists;
    }

    public void zoomOutAnimation(String imageURL, final ImageView imageView, boolean isZoomIn, boolean isTransform, boolean isAnimation) {

        String strImagePath;
        int resize = 100;

        if (!Utils.getInstance().isServerURL(imageURL)) {
            strImagePath = "file://" + imageURL;
        } else {
            strImagePath = imageURL;
        }

        final boolean isAnimationZoomIn = isZoomIn;

        if (isAnimation) {

            // The two branches differ only in size: with isTransform, a target of imgProfile is
            // drawn at 300 by 300, while without it every target is 100 by 100.
            if (isTransform) {

                if (imageView.getId() == R.id.imgProfile) {
                    resize = 300;
                }

                Picasso.with(getActivity()).load(strImagePath).transform(new RoundedTransformation(10, 0)).centerCrop().resize(resize, resize).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);

                        if (isAnimationZoomIn) {
                            animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.0f));
                        } else {
                            animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f));
                        }
                        animatorSet.start();
                    }

                    // A failed load only logs and runs no animation.
                    @Override
                    public void onError() {
                        Debug.trace("TAG", "Could not download next image");
                    }
                });
            } else {

                Picasso.with(getActivity()).load(strImagePath).transform(new RoundedTransformation(10, 0)).centerCrop().resize(resize, resize).into(imageView, new Callback() {

                    @Override
                    public void onSuccess() {
                        final AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.setDuration(500);
                        if (isAnimationZoomIn) {
                            animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.0f));
                        } else {
                            animatorSet.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f), ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f));
                        }
                        animatorSet.start();
                    }

                    @Override
                    public void onError() {
                        Debug.trace("TAG", "Could not download next image");
                    }
                });
            }

        } else {
            Picasso.with(getActivity()).load(strImagePath).noFade().transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(imageView);
        }
    }

    /**
     * Income range picker with two NumberPickers over one list of text values. mNumberPickerAbove
     * holds the lower bound and mNumberPickerBelow the upper one. OK stores both in LoginHelper
     * and in the fields uploadProfile sends; Clear only zeroes those fields and the label.
     */
    private void showNumberPickerDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.diag_number_picker);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        final TextView mTxtTitle = (TextView) GenericView.findViewById(dialog, R.id.tv_txtTitle);
        final TextView mTxtAbove = (TextView) GenericView.findViewById(dialog, R.id.tv_txtAbove);
        final TextView mTxtBelow = (TextView) GenericView.findViewById(dialog, R.id.tv_txtBelow);
        final RelativeLayout mRelNumAbove = (RelativeLayout) GenericView.findViewById(dialog, R.id.rel_numberPickerAbove);
        final RelativeLayout mRelNumBelow = (RelativeLayout) GenericView.findViewById(dialog, R.id.rel_numberPickerBelow);


        final NumberPicker mNumberPickerBelow = (NumberPicker) GenericView.findViewById(dialog, R.id.np_pickerBelow);
        final NumberPicker mNumberPickerAbove = (NumberPicker) GenericView.findViewById(dialog, R.id.np_pickerAbove);

        mRelNumAbove.setVisibility(View.VISIBLE);
        mRelNumBelow.setVisibility(View.VISIBLE);

        mTxtAbove.setVisibility(View.VISIBLE);
        mTxtBelow.setVisibility(View.VISIBLE);

        final TextView mTxtClear = (TextView) GenericView.findViewById(dialog, R.id.tv_txtClear);
        TextView mTxtCancel = (TextView) GenericView.findViewById(dialog, R.id.tv_txtCancel);
        final TextView mTxtOk = (TextView) GenericView.findViewById(dialog, R.id.tv_txtOk);


        // Bounds come from ConstantHelper. The minimum is 0 unless a positive one is set. The
        // maximum is the configured one, or the default maximum when that is not positive.
        int MinValue = 0;
        if (ConstantHelper.getInstance().getMINIncome() > 0) {
            MinValue = ConstantHelper.getInstance().getMINIncome();
        }

        int MaxValue;
        if (ConstantHelper.getInstance().getMAXIncome() > 0) {
            MaxValue = ConstantHelper.getInstance().getMAXIncome();
        } else {
            MaxValue = ConstantHelper.getInstance().getDefaultMAXIncome();
        }

        // getIncomeInterval must be positive, as it divides the range below. The array has one
        // entry per step, plus a last entry equal to the maximum when the range is not a whole
        // number of steps. Example: 0 to 100 in steps of 30 gives 0, 30, 60, 90, 100; 0 to 90
        // gives 0, 30, 60, 90.
        int step = ConstantHelper.getInstance().getIncomeInterval();
        int nextVal = MinValue;

        final String[] valueSet;

        valueSet = new String[(MaxValue - MinValue) % step == 0 ? (MaxValue - MinValue) / step + 1 : (MaxValue - MinValue) / step + 2];

        // Values grow by the step. Once one passes the maximum, the maximum itself is written and
        // the loop stops, filling the extra entry counted above.
        for (int i = 0; i < valueSet.length; i++) {

            if (nextVal > MaxValue) {
                valueSet[i] = "" + MaxValue;
                break;
            }
            valueSet[i] = "" + nextVal;
            nextVal += step;
        }

        // The pickers hold indexes into valueSet and show its texts through setDisplayedValues.
        mNumberPickerBelow.setMinValue(0);
        mNumberPickerAbove.setMinValue(0);

        mNumberPickerBelow.setMaxValue(valueSet.length - 1);
        mNumberPickerAbove.setMaxValue(valueSet.length - 1);

        int pickValueFrom = LoginHelper.getInstance().getIncomeFrom();
        int pickValueTo = LoginHelper.getInstance().getIncomeTo();

        // Each picker starts on the index of its stored value, or on 0 when that value is not in
        // the list, such as a stored 50 with steps of 30.
        for (int i = 0; i < valueSet.length; i++) {
            if (Integer.parseInt(valueSet[i]) == pickValueTo) {
                mNumberPickerBelow.setValue(i);
                break;
            } else {
                mNumberPickerBelow.setValue(0);
            }
        }

        for (int i = 0; i < valueSet.length; i++) {
            if (Integer.parseInt(valueSet[i]) == pickValueFrom) {
                mNumberPickerAbove.setValue(i);
                break;
            } else {
                mNumberPickerAbove.setValue(0);
            }
        }

        // Blocking descendant focus keeps the picker's text field from taking focus, so values are
        // chosen by scrolling only.
        mNumberPickerBelow.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPickerBelow.setDisplayedValues(valueSet);
        // Keeps the upper bound at or above the lower: moving the upper picker below the lower one
        // snaps it back to the lower index.
        mNumberPickerBelow.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                if (i1 < mNumberPickerAbove.getValue()) {
                    mNumberPickerBelow.setValue(mNumberPickerAbove.getValue());
                }
            }
        });

        mNumberPickerAbove.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPickerAbove.setDisplayedValues(valueSet);
        // Moving the lower picker past the upper one pushes the upper picker to the same index.
        mNumberPickerAbove.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                if (i1 > mNumberPickerBelow.getValue()) {
                    mNumberPickerBelow.setValue(i1);
                }
            }
        });

        // OK writes the chosen values to LoginHelper, so the next dialog opens on them, and to the
        // fields uploadProfile sends.
        mTxtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.getInstance().setIncomeFrom(Integer.parseInt(valueSet[mNumberPickerAbove.getValue()]));
                LoginHelper.getInstance().setIncomeTo(Integer.parseInt(valueSet[mNumberPickerBelow.getValue()]));

                defaultIncomeFrom = LoginHelper.getInstance().getIncomeFrom();
                defaultIncomeTo = LoginHelper.getInstance().getIncomeTo();

                mTxtIncome.setText(defaultIncomeFrom + " - " + defaultIncomeTo);
                dialog.dismiss();

            }
        });

        // Clear sets the fields and label to 0 - 0 but leaves LoginHelper unchanged, so reopening
        // the dialog starts on the earlier stored range.
        mTxtClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultIncomeFrom = 0;
                defaultIncomeTo = 0;
                mTxtIncome.setText("0" + " - " + "0");
                dialog.dismiss();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    private void getUserDetails() {
        try {
            JSONObject params = new JSONObject();
            params.put("phone", LoginHelper.getInstance().getMobile());
            params.put("emailId", LoginHelper.getInstance().getEmailID());
            params.put("password", LoginHelper.getInstance().getPassword());
            params.put("deviceToken", PrefHelper.getString(PrefHelper.JPUSHKEY, ""));
            params.put("appType", "2");
            params.put("lastLoginTime", "");
            params.put("againLogin", "1");
            params.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, 1));
            RestClient.getInstance().post(getActivity(), 1, ApiList.APIs.loginCustomer.getUrl(), params, this, RequestCode.customerLogin, true, true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the picked text with the shown date ignoring case; both are in yyyy/MM/dd form.
     */
    private boolean isDateChange(String newDate) {
        if (!newDate.equalsIgnoreCase(mTxtBirthdate.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    public void interChangeGalleryListValue(int selectedIndex, int dropIndex) {
        if (dropIndex > -1) {
            GalleryList objSelectedObject = new GalleryList();
            GalleryList objDropObject = new GalleryList();
            objSelectedObject = galleryList.get(selectedIndex);
            objDropObject = galleryList.get(dropIndex);

            List<GalleryList> objTempGalleryList = new ArrayList<>();

            int i = 0;
            for (GalleryList objGList : galleryList) {
                if (i == selectedIndex) {
                    objTempGalleryList.add(objDropObject);
                } else if (i == dropIndex) {
                    objTempGalleryList.add(objSelectedObject);
                } else {
                    GalleryList objGObj = new GalleryList();
                    objGObj.setId(objGList.getId());
                    objGObj.setIsProfilephoto(objGList.isProfilephoto());
                    objGObj.setOperationType(objGList.getOperationType());
                    objGObj.setPhoto(objGList.getPhoto());
                    objGObj.setCustomerId(objGList.getCustomerId());
                    objGObj.setImagePosition(objGList.getImagePosition());
                    objTempGalleryList.add(objGObj);
                }
                i++;
            }
            galleryList = objTempGalleryList;
        }
    }

    //--------------IMAGE PICKER CODE
    private void requestStoragePermission() {
        // Requests read-storage permission with request code 102, which getResult(int, String[],
        // int[]) matches.
        ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 102);
    }

    /**
     * Permission result entry, called by the host. Once the permission is granted, the picker
     * opens again for the slot still held in selectedImageIndex.
     */
    public void getResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 102:
                if (AppPermission.isPermissionVerified(grantResults)) {
                    selectProfile();
                }
                break;
        }
    }

    /**
     * Activity result entry. selectProfile and the IMAGE_REQUEST branch start activities on the
     * host activity, so that activity must pass their results here. A picked image goes from
     * IMAGE_REQUEST through compression and cropping to CROPPED_IMAGE_REQUEST.
     */
    public void getResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case CROPPED_IMAGE_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    File cropFile = new File(data.getStringExtra(CropImageActivity.IMAGE_PATH));

                    // File.length() is 0 for a missing file as well as an empty one, so both cases
                    // show the no-space message.
                    if (cropFile.length() > 0) {
                        if (cropFile.exists()) {

                            // The slot view shows the crop and takes the slot's entry as its tag.
                            // The tag is that same entry object, so the photo and operation set
                            // below are seen through it.
                            switch (selectedImageIndex) {
                                case 0:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img1);
                                    img1.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose1.setVisibility(View.VISIBLE);
                                    break;
                                case 1:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img2);
                                    img2.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose2.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img3);
                                    img3.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose3.setVisibility(View.VISIBLE);
                                    break;
                                case 3:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img4);
                                    img4.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose4.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img5);
                                    img5.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose5.setVisibility(View.VISIBLE);
                                    break;
                                case 5:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img6);
                                    img6.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose6.setVisibility(View.VISIBLE);
                                    break;
                                case 6:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img7);
                                    img7.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose7.setVisibility(View.VISIBLE);
                                    break;
                                case 7:
                                    Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(100, 100).into(img8);
                                    img8.setTag(galleryList.get(selectedImageIndex));
                                    mImgClose8.setVisibility(View.VISIBLE);
                                    break;
                            }

                            // Update Gallery List Item
                            if (galleryList.get(selectedImageIndex).getId() == 0) {
                                galleryList.get(selectedImageIndex).setOperationType(OperationType.ADD.getType());
                            } else {
                                galleryList.get(selectedImageIndex).setOperationType(OperationType.EDIT.getType());
                            }
                            galleryList.get(selectedImageIndex).setPhoto(cropFile.getAbsolutePath());
                            galleryList.get(selectedImageIndex).setImagePosition(selectedImageIndex);

                            // If no entry is flagged as profile photo, the new crop becomes the
                            // profile and is drawn in imgProfile; otherwise the profile stays as
                            // it is.
                            for (int i = 0; i < galleryList.size(); i++) {
                                if (galleryList.get(i).isProfilephoto()) {
                                    isDefaultPic = false;
                                    break;
                                } else {
                                    isDefaultPic = true;
                                }
                            }

                            if (isDefaultPic) {
                                Picasso.with(getActivity()).load(cropFile).transform(new RoundedTransformation(10, 0)).centerCrop().resize(200, 200).into(imgProfile);
                                galleryList.get(selectedImageIndex).setIsProfilephoto(true);
                            }
                        }
                    } else {
                        ToastHelper.displayInfo(getResources().getString(R.string.str_noSpace));
                    }
                }
                break;
            // The picker returns a path in the imagePath extra. It is compressed and passed to the
            // crop screen, whose result comes back under CROPPED_IMAGE_REQUEST.
            case IMAGE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    String imagePath = data.getStringExtra("imagePath");
                    String path = Utils.getInstance().compressImage(imagePath, false);
                    Uri uri = Uri.fromFile(new File(path));
                    Intent intent = new Intent(getActivity(), CropImageActivity.class);
                    intent.putExtra(CropImageActivity.IMAGE_PATH, uri.getPath());
                    intent.putExtra(CropImageActivity.SHAPE, 3);
                    intent.putExtra(CropImageActivity.DIRECTORY_PATH, BaseConstants.CAPTURED_DIRECTORY_NAME);
                    getActivity().startActivityForResult(intent, CROPPED_IMAGE_REQUEST);
                }
                break;
        }
    }

    // Select Profile Image
    private void selectProfile() {

        if (AppPermission.isReadExternalStoragePermissionGranted(getActivity())) {
            Intent mIntent = new Intent(getActivity(), GalleryActivity.class);
            mIntent.putExtra("isFromSelfieContest", true);
            mIntent.putExtra("isShowCamera", true);
            getActivity().startActivityForResult(mIntent, IMAGE_REQUEST);
            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            if (AppPermission.shouldShowRequestPermissionRationale(getActivity(), "android.permission.READ_EXTERNAL_STORAGE")) {
                AppPermission.showSettingsDialog(getActivity(), getResources().getString(R.string.str_storage), getResources().getString(R.string.str_storage_enable_message), true);
            } else {
                requestStoragePermission();
            }
        }
    }
}
