package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.BaseConstants;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.fragment.ChatFragment;
import com.NorvoZa.helper.LoginHelper;
import com.NorvoZa.model.ChatingMsg;
import com.NorvoZa.util.Debug;
import com.NorvoZa.util.Utils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * There will be a list of chat messages in this adapter. The list contains
 * the chat types text, image and audio.
 * This class contains a ViewHolder class inside which holds all the gui part of the chat.
 * This class is responsible for showing every chat message, different UI for different chat types.
 * <p>In the getView method it is checked whether the logged in user is the sender or the receiver,
 * then the corresponding UI elements are assigned and local media files are loaded.
 */

public class ChatListAdapter extends BaseAdapter {
    AnimationDrawable frameAnimation;
    private List<ChatingMsg> chatList;
    private Context context;
    private String senderPhoto, ReceiverPhoto;
    private int[] screenWH;
    private int TOTALCOUNT;
    private ColorDrawable colorDrawable;
    private boolean isSelected = false;
    ChatFragment fragmentChat;

    /**
     * constructor of this class
     * necessary parameters for this class are
     *
     * @param context       the context in which this class is running
     * @param chatList      the chat list array list
     * @param ReceiverPhoto string of the profile pic uri of the receiver
     * @param senderPhoto   string of the profile pic uri of the sender
     * @param totalCount    the number of count in the database for some specific receiver.
     * @param fragmentChat  the chat fragment of which this class is a part.
     */
    public ChatListAdapter(Context context, List<ChatingMsg> chatList, String ReceiverPhoto, String senderPhoto, int totalCount, ChatFragment fragmentChat) {
        //initializing the data
        this.context = context;
        this.chatList = chatList;
        this.ReceiverPhoto = ReceiverPhoto;
        this.senderPhoto = senderPhoto;
        screenWH = Utils.getInstance().getScreenWidthHeight();

        this.TOTALCOUNT = totalCount;
        // Created once and reused as the grey background of every sent audio row in getView.
        colorDrawable = new ColorDrawable(Color.parseColor("#EAEAEA"));

        this.fragmentChat = fragmentChat;
    }

    /**
     * @param chatList      the chat list array list
     * @param totalCount    the totalCount number in the database of the corresponding receiver
     * @param ReceiverPhoto string of the receiver profile pic uri
     * @param senderPhoto   string of the sender profile pic uri
     */
    public void setListItem(List<ChatingMsg> chatList, int totalCount, String ReceiverPhoto, String senderPhoto) {
        // Keeps the passed list reference itself, so later changes to that list show up on the
        // next redraw.
        this.chatList = chatList;
        notifyDataSetChanged();
        this.TOTALCOUNT = totalCount;
        this.ReceiverPhoto = ReceiverPhoto;
        this.senderPhoto = senderPhoto;
        notifyDataSetChanged();
    }

    /**
     * @param isSelected parameter to indicate wheather the chat items are selected or not
     */
    public void setSelection(boolean isSelected) {
        // Toggles selection mode for every row at once. The list is redrawn so the check boxes
        // appear or disappear.
        this.isSelected = isSelected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // chatList must not be null. Its size is the row count, and getView indexes it with the
        // same positions.
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * <P> In this method it is first checked whether a chat was recalled.
     * A recalled chat is displayed with a different view.
     * Otherwise it is checked whether the active user is the receiver or the sender,
     * and the receiver part and the sender part are handled accordingly.
     * Media files are shown from their local path.
     *
     * @param position    an int number with the current position of the list
     * @param convertView a view object
     * @param parent      a ViewGroup
     * @return a View holding all the chat list item
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;


        if (row == null) {
            //Creates a new row when there is none to reuse
            row = LayoutInflater.from(context).inflate(R.layout.item_chat_list, null);
            holder = new ViewHolder(row);     //viewholder is initialized with the reference of row
            row.setTag(holder);             //sets the tag to the row
        }
        // The holder is read back from the tag for both new and recycled rows, so every
        // convertView must come from this adapter's layout carrying a ViewHolder tag.
        holder = (ViewHolder) row.getTag();

        ChatingMsg data = chatList.get(position);  //gives the reference to the message item
        // createDate must hold a date and a time separated by one space, such as "yyyy-MM-dd
        // HH:mm:ss". date[0] feeds the section header and date[1] the message time, and a value
        // without the space has no date[1].
        String[] date = data.getCreateDate().split(" ");

        if (data.issection()) {
            holder.mLinHeader.setVisibility(View.VISIBLE);
            //to change the date format style sdfParsedDate is the date-format String was in server
            //sdfFormatteDate is the date-format to be like
            SimpleDateFormat sdfParsedDate = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdfFormatteDate = new SimpleDateFormat("yyyy.MM.dd");
            try {
                Date dateParsed = sdfParsedDate.parse(date[0]);
                // On a parse failure date[0] keeps the raw server text and the header shows it
                // unchanged. With the expected pattern, the dashes become dots.
                date[0] = sdfFormatteDate.format(dateParsed);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.mTxtHeaderSession.setText(date[0]);
        } else {
            holder.mLinHeader.setVisibility(View.GONE);
        }
        //to see if the chat is recalled or not
        if (data.isRecall() == 1) {
            //makes the sender and receiver layout invisible
            holder.mlinReceiverMain.setVisibility(View.GONE);
            holder.mLinSenderMain.setVisibility(View.GONE);
            holder.mRelativeRecall.setVisibility(View.VISIBLE); //makes the recall layout visible

            // Recall content is passed through Html.fromHtml, so markup in it is rendered rather
            // than shown as tags.
            holder.mTxtRecall.setText(Html.fromHtml(data.getContent())); //sets the content

        } else {
            // hides the recall layout
            holder.mRelativeRecall.setVisibility(View.GONE);

            //converting the 24hour format to 12hr format so that it can be displayed in the UI in a proper format
            SimpleDateFormat sdfParsedTime = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdfFormattedTime = new SimpleDateFormat("hh:mm a");
            Date TimeParsed = null;
            try {
                // Converts for example 14:07:09 to 02:07 PM. The AM/PM marker follows the default
                // locale.
                TimeParsed = sdfParsedTime.parse(date[1]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date[1] = sdfFormattedTime.format(TimeParsed);

            //set the time text for the sending and receiving
            if (data.getMegBehaviour() == 1) {
                holder.mTxtReceivedDate.setText(date[1]);
            } else {
                holder.mTxtSentDate.setText(date[1]);
            }

            //getting the types of the chat message to show as different chat types are displayed in different UI in the chat screen
            BaseConstants.CHAT_MSG_TYPE chatMessageType = BaseConstants.CHAT_MSG_TYPE.values()[data.getChatType()];
            //to know wheather its sent or received.
            BaseConstants.CHAT_MSG_BEHAVIOUR behaviour = BaseConstants.CHAT_MSG_BEHAVIOUR.values()[data.getMegBehaviour()];
            //MEDIA_STATUS TO KNOW THE STATUS OF THE MEDIA FILE. i.e. uploaded, downloaded, downloading etc.
            BaseConstants.MEDIA_STATUS mediaStatus = BaseConstants.MEDIA_STATUS.values()[data.getMediaStatus()];

            //shows the check boxes while in selection mode
            if (isSelected) {
                holder.mChkReceiver.setVisibility(View.VISIBLE);
                holder.mChkSender.setVisibility(View.VISIBLE);
            } else {
                holder.mChkReceiver.setVisibility(View.GONE);
                holder.mChkSender.setVisibility(View.GONE);
            }

            // A row is drawn on the receiver side only when the message's receiver id equals the
            // logged-in customer id. Every other message, including one with an unexpected id,
            // uses the sender side.
            if (data.getReceiver() == LoginHelper.getInstance().getCustomerId()) {
                //for receiver's chat
                holder.mChkReceiver.setChecked(data.isSelected());

                switch (chatMessageType) {
                    case TEXT:
                        //for text message
                        holder.mTxtReceivedMsg.setVisibility(View.VISIBLE);

                        Debug.trace("" + data.getContent());

                        // Appends a plain space and eleven non-breaking spaces after the text. The
                        // string concatenation turns the Spanned from fromHtml into plain
                        // characters.
                        holder.mTxtReceivedMsg.setText(data.getContent() + " " + Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
                        holder.mImgDwnPlayReceiver.setVisibility(View.GONE);
                        holder.mImgMediaReceiver.setVisibility(View.GONE);
                        holder.mProgressbarReceiver.setVisibility(View.GONE);

                        break;
                    case IMAGE:
                        //for image message
                        holder.mTxtReceivedMsg.setVisibility(View.GONE);
                        holder.mTxtReceivedMsg.setText("");

                        holder.mImgMediaReceiver.setVisibility(View.VISIBLE);

                        //PHOTO
                        RelativeLayout.LayoutParams relParamMedia1 = (RelativeLayout.LayoutParams) holder.mImgMediaReceiver.getLayoutParams();
                        relParamMedia1.width = (int) (screenWH[0] * 0.35);
                        relParamMedia1.height = (int) (screenWH[0] * 0.35);

                        holder.mImgMediaReceiver.setLayoutParams(relParamMedia1);
                        String strLocalPath = "";
                        // getLocalLink must not be null. An empty link leaves the path as "", and
                        // new File("").exists() is false, so the row falls to the no-file branch.
                        if (data.getLocalLink().length() > 0) {
                            strLocalPath = data.getLocalLink();
                        }

                        holder.mImgMediaReceiver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        boolean isFileExist = false;
                        File file = new File(strLocalPath);
                        if (file.exists()) {
                            isFileExist = true;
                            // For screenWH[0] = 1080, Picasso decodes at 432 x 544 px (1080 * 0.4,
                            // then 1080 * 1.26 * 0.4 = 544.32, cut to 544 by the int cast), then
                            // crops to fill that size.
                            Picasso.with(context).load(file).error(R.mipmap.ic_no_image).resize((int) (screenWH[0] * 0.4), (int) (screenWH[0] * 1.26F * 0.4)).centerCrop().into(holder.mImgMediaReceiver);
                        } else {

                            holder.mImgMediaReceiver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            Picasso.with(context).cancelRequest(holder.mImgMediaReceiver);
                            // Rows are recycled, so the picture left by the previous message bound
                            // to this view is cleared when the file is absent.
                            holder.mImgMediaReceiver.setImageResource(0);
                        }
                        // DOWNLOADING shows only the progress bar. DOWNLOADED hides both overlays
                        // and leaves the image blank if the file is gone. Any other status shows
                        // the download button at the same 35 % size as the image.
                        if (mediaStatus == BaseConstants.MEDIA_STATUS.DOWNLOADING) {

                            holder.mProgressbarReceiver.setVisibility(View.VISIBLE);
                            holder.mImgDwnPlayReceiver.setVisibility(View.GONE);

                        } else if (mediaStatus == BaseConstants.MEDIA_STATUS.DOWNLOADED) {

                            holder.mProgressbarReceiver.setVisibility(View.GONE);
                            holder.mImgDwnPlayReceiver.setVisibility(View.GONE);
                            holder.mImgMediaReceiver.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            if (!isFileExist) {
                                holder.mImgMediaReceiver.setImageResource(0);
                            }
                        } else {

                            holder.mProgressbarReceiver.setVisibility(View.GONE);
                            holder.mImgDwnPlayReceiver.setVisibility(View.VISIBLE);

                            RelativeLayout.LayoutParams relParamMedia2 = (RelativeLayout.LayoutParams) holder.mImgDwnPlayReceiver.getLayoutParams();
                            relParamMedia2.width = (int) (screenWH[0] * 0.35);
                            relParamMedia2.height = (int) (screenWH[0] * 0.35);
                            holder.mImgDwnPlayReceiver.setLayoutParams(relParamMedia2);
                            holder.mImgDwnPlayReceiver.setImageResource(R.mipmap.ic_btn_download);
                        }

                        break;
                    case AUDIO:
                        //for audio message
                        holder.mTxtReceivedMsg.setVisibility(View.GONE);
                        holder.mImgMediaReceiver.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams relParamMedia7 = (RelativeLayout.LayoutParams) holder.mImgMediaReceiver.getLayoutParams();
                        // Audio items use a square of 18 % of screenWH[0], e.g. 194 px for 1080
                        // (194.4 truncated by the int cast).
                        relParamMedia7.width = (int) (screenWH[0] * 0.18);
                        relParamMedia7.height = (int) (screenWH[0] * 0.18);
                        holder.mImgMediaReceiver.setLayoutParams(relParamMedia7);

                        holder.mImgDwnPlayReceiver.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams relParamMedia3 = (RelativeLayout.LayoutParams) holder.mImgDwnPlayReceiver.getLayoutParams();
                        relParamMedia3.width = (int) (screenWH[0] * 0.18);
                        relParamMedia3.height = (int) (screenWH[0] * 0.18);
                        holder.mImgDwnPlayReceiver.setLayoutParams(relParamMedia3);

                        // Clears any picture left on this recycled view before the audio controls
                        // are laid out.
                        holder.mImgMediaReceiver.setImageResource(0);
                        holder.mImgMediaReceiver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        boolean isVideoFileExist = false;
                        String strLocalPathVideo = "";
                        if (data.getLocalLink().length() > 0) {
                            strLocalPathVideo = data.getLocalLink();
                        }
                        File fileVideo = new File(strLocalPathVideo);
                        if (fileVideo.exists()) {
                            isVideoFileExist = true;
                        }
                        // For received audio, DOWNLOADED shows the audio icon whether or not the
                        // local file exists. Only DOWNLOADING swaps the icon for the progress bar.
                        if (mediaStatus == BaseConstants.MEDIA_STATUS.DOWNLOADING) {
                            holder.mProgressbarReceiver.setVisibility(View.VISIBLE);
                            holder.mImgDwnPlayReceiver.setVisibility(View.GONE);

                        } else if (mediaStatus == BaseConstants.MEDIA_STATUS.DOWNLOADED) {
                            holder.mProgressbarReceiver.setVisibility(View.GONE);
                            if (!isVideoFileExist) {
                                holder.mProgressbarReceiver.setVisibility(View.GONE);
                                holder.mImgDwnPlayReceiver.setVisibility(View.VISIBLE);
                            } else {
                                holder.mImgDwnPlayReceiver.setVisibility(View.VISIBLE);
                            }

                            holder.mImgDwnPlayReceiver.setImageResource(R.mipmap.ic_audio_record);
                        } else {
                            holder.mProgressbarReceiver.setVisibility(View.GONE);
                            holder.mImgDwnPlayReceiver.setVisibility(View.VISIBLE);
                            holder.mImgDwnPlayReceiver.setImageResource(R.mipmap.ic_btn_download);
                        }

                        break;
                }
                // Each side hides the other side's views, so a recycled row that last showed the
                // opposite direction does not keep them visible.
                holder.mTxtReceivedDate.setVisibility(View.VISIBLE);

                holder.mlinReceiverMain.setVisibility(View.VISIBLE);
                holder.mLinSenderMain.setVisibility(View.GONE);


                holder.mImgPlaySender.setVisibility(View.GONE);

                holder.mTxtSentMsg.setVisibility(View.GONE);
                holder.mTxtSentDate.setVisibility(View.GONE);

                holder.mImgMediaSender.setVisibility(View.GONE);
                holder.mProgressbarSender.setVisibility(View.GONE);
            } else {
                //sender's chat block
                holder.mChkSender.setChecked(data.isSelected());
                switch (chatMessageType) {
                    case TEXT:
                        //for text message
                        holder.mTxtSentMsg.setVisibility(View.VISIBLE);
                        Debug.trace("" + data.getContent());

                        holder.mTxtSentMsg.setText(data.getContent() + " " + Html.fromHtml("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));

                        holder.mImgMediaSender.setVisibility(View.GONE);
                        holder.mProgressbarSender.setVisibility(View.GONE);
                        holder.mImgPlaySender.setVisibility(View.GONE);

                        break;
                    case IMAGE:
                        //for image message
                        holder.mTxtSentMsg.setVisibility(View.GONE);
                        holder.mTxtSentMsg.setText("");

                        Log.i("FilePath", "FilePath1:" + data.getFile());

                        holder.mImgPlaySender.setVisibility(View.GONE);
                        holder.mImgMediaSender.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams relParamMedia4 = (RelativeLayout.LayoutParams) holder.mImgMediaSender.getLayoutParams();
                        relParamMedia4.width = (int) (screenWH[0] * 0.35);
                        relParamMedia4.height = (int) (screenWH[0] * 0.35);
                        holder.mImgMediaSender.setLayoutParams(relParamMedia4);

                        String strFileImage = data.getLocalLink();

                        // A sent image is shown only from its local file. A missing link or file
                        // shows ic_no_image and hides the progress bar.
                        if (strFileImage.length() > 0) {
                            File fileImage = new File(strFileImage);

                            if (fileImage.exists()) {
                                // Only UPLOADING shows the progress bar. Every other status hides
                                // it.
                                if (mediaStatus == BaseConstants.MEDIA_STATUS.UPLOADING) {
                                    holder.mProgressbarSender.setVisibility(View.VISIBLE);
                                } else {
                                    holder.mProgressbarSender.setVisibility(View.GONE);
                                }
                                holder.mImgMediaSender.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Picasso.with(context).load(fileImage).error(R.mipmap.ic_no_image).resize((int) (screenWH[0] * 0.4), (int) (screenWH[0] * 1.26F * 0.4)).into(holder.mImgMediaSender);

                            } else {
                                holder.mProgressbarSender.setVisibility(View.GONE);
                                holder.mImgMediaSender.setImageResource(R.mipmap.ic_no_image);
                            }
                        } else {
                            holder.mProgressbarSender.setVisibility(View.GONE);
                            holder.mImgMediaSender.setImageResource(R.mipmap.ic_no_image);
                        }
                        break;
                    case AUDIO:
                        Log.i("FilePath", "FilePath2:" + data.getFile());
                        holder.mTxtSentMsg.setVisibility(View.GONE);

                        holder.mImgMediaSender.setVisibility(View.VISIBLE);

                        RelativeLayout.LayoutParams relParamMedia5 = (RelativeLayout.LayoutParams) holder.mImgMediaSender.getLayoutParams();
                        relParamMedia5.height = (int) (screenWH[0] * 0.18);
                        relParamMedia5.width = (int) (screenWH[0] * 0.18);
                        holder.mImgMediaSender.setLayoutParams(relParamMedia5);

                        holder.mImgMediaSender.setImageDrawable(colorDrawable);
                        holder.mImgMediaSender.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        String strFile = data.getLocalLink();

                        if (strFile.length() > 0) {
                            File mfile = new File(strFile);

                            if (mfile.exists()) {
                                // The play button appears only once an existing file is UPLOADED.
                                // While UPLOADING, the progress bar takes its place.
                                if (mediaStatus == BaseConstants.MEDIA_STATUS.UPLOADING) {
                                    holder.mProgressbarSender.setVisibility(View.VISIBLE);
                                    holder.mImgPlaySender.setVisibility(View.GONE);

                                } else if (mediaStatus == BaseConstants.MEDIA_STATUS.UPLOADED) {
                                    holder.mProgressbarSender.setVisibility(View.GONE);

                                    holder.mImgPlaySender.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams relParam6 = (RelativeLayout.LayoutParams) holder.mImgPlaySender.getLayoutParams();
                                    relParam6.height = (int) (screenWH[0] * 0.18);
                                    relParam6.width = (int) (screenWH[0] * 0.18);
                                    holder.mImgPlaySender.setLayoutParams(relParam6);
                                }
                                holder.mImgMediaSender.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            } else {
                                holder.mImgPlaySender.setVisibility(View.GONE);

                                holder.mImgMediaSender.setImageResource(R.mipmap.ic_audio_record);
                            }
                        } else {
                            holder.mImgPlaySender.setVisibility(View.GONE);

                            holder.mImgMediaSender.setImageResource(R.mipmap.ic_no_image);
                        }

                        break;
                }
                holder.mTxtSentDate.setVisibility(View.VISIBLE);

                holder.mLinSenderMain.setVisibility(View.VISIBLE);


                holder.mlinReceiverMain.setVisibility(View.GONE);


                holder.mTxtReceivedMsg.setVisibility(View.GONE);

                holder.mTxtReceivedDate.setVisibility(View.GONE);

                holder.mProgressbarReceiver.setVisibility(View.GONE);
            }

            // Tags are rewritten on every bind, so they hold the position of the message now in
            // the row, not the one the row was created for.
            holder.mImgMediaSender.setTag(position);
            holder.mImgDwnPlayReceiver.setTag(position);
            holder.mImgMediaReceiver.setTag(position);

        }

        // Load more appears only on the top row, recalled or not, and only while fewer messages
        // are loaded than TOTALCOUNT, e.g. 20 loaded out of 57.
        if (position == 0 && chatList.size() < TOTALCOUNT) {
            holder.mBtnLoadMore.setVisibility(View.VISIBLE);
        } else {
            holder.mBtnLoadMore.setVisibility(View.GONE);
        }

        return row;
    }


    /**
     * ViewHolder class, inside which all the UI elements of a chat row are kept,
     * so that a recycled row only gets its data changed and the list scrolls faster.
     * A row has a receiver part and a sender part.
     */
    static class ViewHolder {
        private Button mBtnLoadMore;

        private TextView mTxtHeaderSession;
        private LinearLayout mLinHeader;

        private LinearLayout mLinSenderMain;
        private TextView mTxtSentMsg;
        private TextView mTxtSentDate;
        private ImageView mImgMediaSender;
        private ProgressBar mProgressbarSender;
        private ImageView mImgPlaySender;

        private LinearLayout mlinReceiverMain;
        private TextView mTxtReceivedMsg;
        private TextView mTxtReceivedDate;
        private ImageView mImgDwnPlayReceiver;
        private ImageView mImgMediaReceiver;
        private ProgressBar mProgressbarReceiver;

        private CheckBox mChkSender;
        private CheckBox mChkReceiver;

        private TextView mTxtRecall;
        private RelativeLayout mRelativeRecall;

        /**
         * Constructor for this view holder class
         *
         * @param itemView the view of a whole chat list row
         */
        public ViewHolder(View itemView) {
            // The casts assume each id in item_chat_list is the widget type listed here.
            mBtnLoadMore = (Button) GenericView.findViewById(itemView, R.id.btnLoadMore);

            mTxtHeaderSession = (TextView) GenericView.findViewById(itemView, R.id.txtHeader);
            mLinHeader = (LinearLayout) GenericView.findViewById(itemView, R.id.lin_Header);

            mLinSenderMain = (LinearLayout) GenericView.findViewById(itemView, R.id.linSenderMain);
            mTxtSentMsg = (TextView) GenericView.findViewById(itemView, R.id.txtSentMsg);
            mTxtSentDate = (TextView) GenericView.findViewById(itemView, R.id.txtSentDate);
            mImgMediaSender = (ImageView) GenericView.findViewById(itemView, R.id.iv_imgMediaSender);
            mProgressbarSender = (ProgressBar) GenericView.findViewById(itemView, R.id.progressbarSender);
            mImgPlaySender = (ImageView) GenericView.findViewById(itemView, R.id.iv_imgPlaySender);

            mlinReceiverMain = (LinearLayout) GenericView.findViewById(itemView, R.id.linReceiverMain);
            mTxtReceivedMsg = (TextView) GenericView.findViewById(itemView, R.id.txtReceivedMsg);
            mTxtReceivedDate = (TextView) GenericView.findViewById(itemView, R.id.txtReceivedDate);
            mImgDwnPlayReceiver = (ImageView) GenericView.findViewById(itemView, R.id.iv_imgDwnPlayReceiver);
            mImgMediaReceiver = (ImageView) GenericView.findViewById(itemView, R.id.iv_imgMediaReceiver);
            mProgressbarReceiver = (ProgressBar) GenericView.findViewById(itemView, R.id.progressbarReceiver);

            mChkSender = (CheckBox) GenericView.findViewById(itemView, R.id.chkSender);
            mChkReceiver = (CheckBox) GenericView.findViewById(itemView, R.id.chkReceiver);

            mRelativeRecall = (RelativeLayout) GenericView.findViewById(itemView, R.id.rl_recall);
            mTxtRecall = (TextView) GenericView.findViewById(itemView, R.id.tv_txtRecall);


            // BaseApplication.mTypefaceMap must hold this key when the first row is inflated.
            // TextView.setTypeface with null falls back to the default typeface.
            mBtnLoadMore.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtHeaderSession.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtSentMsg.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtSentDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtReceivedMsg.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtReceivedDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
            mTxtRecall.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));

        }
    }
}
