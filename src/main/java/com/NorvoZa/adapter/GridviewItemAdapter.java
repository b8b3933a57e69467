/*
 * Builds the cells of a grid of selectable signs from a list of Values, choosing each cell's icon
 * and text colour from its OptionId and whether that matches its SelectOptid. getView reuses
 * recycled rows through the ViewHolder kept in the row's tag. It then sizes each cell as a square
 * from the screen width, read once in the constructor, and runs the switch to pick resources. The
 * adapter keeps no selection state of its own: a new choice shows only once the Values objects are
 * updated and getView runs again.
 */
package com.NorvoZa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;
import com.NorvoZa.model.Values;
import com.NorvoZa.util.Utils;

import java.util.List;

public class GridviewItemAdapter extends BaseAdapter {

    private Context context;
    private List<Values> valueList;
    /**
     * Only index 0 is read, as the width used to size every cell.
     */
    private int[] screenWH;

    public GridviewItemAdapter(Context context, List<Values> valueList) {
        this.context = context;
        this.valueList = valueList;
        // Read once here, so cells keep the width measured when this adapter was built.
        screenWH = Utils.getInstance().getScreenWidthHeight();
    }

    @Override
    public int getCount() {
        return valueList.size();
    }

    @Override
    public Object getItem(int position) {
        return valueList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // ViewHolder is stored as the tag. Otherwise the holder from the earlier inflation is
        // reused and the view lookups are skipped.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else
            holder = (ViewHolder) row.getTag();

        // getItem returns Object, so the cast back to Values is needed; a position outside the
        // list throws from List.get.
        Values value = (Values) getItem(position);

        // Both start at 0 and keep that value when OptionId matches none of the cases. Image
        // resource 0 leaves the ImageView without a drawable, and colour 0 is fully transparent,
        // so such a cell shows neither an icon nor visible text.
        int imageID = 0, TextColor = 0;

        // Three cells share the screen width after subtracting the pixel amount Utils returns for
        // 70. With a 1080-pixel width and 210 from convertToPixel, (1080 - 210) / 3 = 290. Integer
        // division drops any remainder, so 871 would also give 290.
        int width = (screenWH[0] - Utils.getInstance().convertToPixel(70, context)) / 3;
        RelativeLayout.LayoutParams param = new
                RelativeLayout.LayoutParams(width, width);
        param.height = width;

        // The parameters are set on every call, recycled rows included, so each cell is a
        // width-by-width square whatever size it had before.
        holder.rel_Parent.setLayoutParams(param);

        // Option ids 1-12 are the Chinese zodiac animals, 41-52 the star signs
        switch (value.OptionId) {
            // Each case compares the item's own SelectOptid with its OptionId. When they are equal
            // the cell gets the _selected icon and the reg_red colour, otherwise the plain icon
            // and black. For example, OptionId 1 with SelectOptid 1 gives ic_rat_selected in red,
            // and with SelectOptid 5 gives ic_rat in black.
            case 1:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_rat_selected;
                    // The selected colour is resolved from the reg_red resource of the context
                    // passed to the constructor, while the unselected colour is the fixed
                    // Color.BLACK constant.
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_rat;
                    TextColor = Color.BLACK;
                }
                break;
            case 2:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_ox_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_ox;
                    TextColor = Color.BLACK;
                }
                break;
            case 3:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_tiger_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_tiger;
                    TextColor = Color.BLACK;
                }
                break;
            case 4:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_rabbit_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_rabbit;
                    TextColor = Color.BLACK;
                }
                break;
            case 5:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_dragon_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_dragon;
                    TextColor = Color.BLACK;
                }
                break;
            case 6:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_snake_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_snake;
                    TextColor = Color.BLACK;
                }
                break;
            case 7:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_horse_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_horse;
                    TextColor = Color.BLACK;
                }
                break;
            case 8:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_goat_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_goat;
                    TextColor = Color.BLACK;
                }
                break;
            case 9:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_monkey_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_monkey;
                    TextColor = Color.BLACK;
                }
                break;
            case 10:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_rooster_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_rooster;
                    TextColor = Color.BLACK;
                }
                break;
            case 11:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_dog_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_dog;
                    TextColor = Color.BLACK;
                }
                break;
            case 12:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_pig_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_pig;
                    TextColor = Color.BLACK;
                }
                break;
            // Ids 13 to 40, and anything below 1 or above 52, match no case and keep the zero
            // defaults.
            case 41:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_aries_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_aries;
                    TextColor = Color.BLACK;
                }
                break;
            case 42:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_taurus_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_taurus;
                    TextColor = Color.BLACK;
                }
                break;
            case 43:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_gemini_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_gemini;
                    TextColor = Color.BLACK;
                }
                break;
            case 44:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_cancer_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_cancer;
                    TextColor = Color.BLACK;
                }
                break;
            case 45:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_leo_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_leo;
                    TextColor = Color.BLACK;
                }
                break;
            case 46:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_virgo_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_virgo;
                    TextColor = Color.BLACK;
                }
                break;
            case 47:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_libra_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_libra;
                    TextColor = Color.BLACK;
                }
                break;
            case 48:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_scorpio_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_scorpio;
                    TextColor = Color.BLACK;
                }
                break;
            case 49:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_sagittarius_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_sagittarius;
                    TextColor = Color.BLACK;
                }
                break;
            case 50:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_capricorn_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_capricorn;
                    TextColor = Color.BLACK;
                }
                break;
            case 51:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_aquarius_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_aquarius;
                    TextColor = Color.BLACK;
                }
                break;
            case 52:
                if (value.SelectOptid == value.OptionId) {
                    imageID = R.mipmap.ic_pisces_selected;
                    TextColor = context.getResources().getColor(R.color.reg_red);
                } else {
                    imageID = R.mipmap.ic_pisces;
                    TextColor = Color.BLACK;
                }
                break;
        }

        // Text, icon and colour are all set on every call, so a recycled cell never keeps the
        // previous position's values. valueList.get(position) returns the same object as value.
        holder.mTxtValue.setText(valueList.get(position).OptionName);
        holder.mImgSign.setImageResource(imageID);
        holder.mTxtValue.setTextColor(TextColor);
        // The typeface is looked up by its asset path on each call, which also covers rows that
        // were reused.
        holder.mTxtValue.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0" +
                ".otf"));

        return row;
    }

    /**
     * Holds the three views looked up once per inflated row, so getView can skip those lookups
     * when a row is recycled; root keeps the row itself.
     */
    private class ViewHolder {
        View root;
        private ImageView mImgSign;
        private TextView mTxtValue;
        private RelativeLayout rel_Parent;

        public ViewHolder(View root) {
            mImgSign = (ImageView) GenericView.findViewById(root,R.id.iv_sign);
            mTxtValue = (TextView) GenericView.findViewById(root,R.id.tv_value);
            rel_Parent = (RelativeLayout) GenericView.findViewById(root,R.id.rel_Parent);
            this.root = root;
        }
    }
}
