/*
 * Lists a user's saved addresses in swipeable rows whose hidden panel holds edit and delete
 * buttons. Each row shows the name, phone number, an optional ID number and a composed address
 * string. It also shows a selection mark when an address is being picked, and ID-card indicators
 * when card values are on file. Taps on edit and delete go to listeners the host installs through
 * the setters, and delete is split by the address's isDeleteDefault flag. The constructor fixes
 * the mode flags, while the selected address ID can be changed later.
 */
package com.obnovan.gotoneshopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnovan.gotoneshopping.R;
import com.obnovan.gotoneshopping.capability.models.AddressInfo;
import com.obnovan.gotoneshopping.widget.AddressManagementSwipeItemLayout;

import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {
    private Context context;
    private List<AddressInfo> addressInfoList;
    private EditOnClickListener editOnClickListener;
    private DeleteClickListener deleteClickListener;
    private DeleteDefaultClickListener deleteDefaultClickListener;
    /**
     * Address ID to mark as chosen; when null, default addresses are marked instead.
     */
    private String selectedAddressID;
    private boolean isAccount;//当前模式： false 选择收货地址页面进入  ，  true 个人中心进入
    private boolean isAbord;//false 为内地版   true 为海内外

    /**
     * b becomes isAccount and flag becomes isAbord.
     */
    public ManageAddressAdapter(Context context, List<AddressInfo> addressInfoList, String addressId, boolean b, boolean flag) {
        this.context = context;
        this.addressInfoList = addressInfoList;
        this.selectedAddressID = addressId;
        this.isAccount = b;
        this.isAbord = flag;
    }

    @Override
    public int getCount() {
        if (addressInfoList == null) {
            return 0;
        }
        return addressInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int finalPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AddressInfo addressInfo = addressInfoList.get(finalPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.addressitem, null);
            View deleteView = LayoutInflater.from(context).inflate(R.layout.address_management_edit_delete_view, null);
            // Wraps the address row and the edit/delete panel in the swipe layout, so the returned
            // and tagged view is the wrapper, and the lookups below search both parts.
            convertView = new AddressManagementSwipeItemLayout(convertView, deleteView, null, null);
            holder = new ViewHolder();

            holder.person = (TextView) convertView.findViewById(R.id.person);
            holder.telNumber = (TextView) convertView.findViewById(R.id.telnumber_);
            holder.idNumber = (TextView) convertView.findViewById(R.id.id_number);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.delete_layout);
            holder.editLayout = (RelativeLayout) convertView.findViewById(R.id.edit_layout);
            holder.addressSelect = (ImageView) convertView.findViewById(R.id.address_select);
            holder.idCardImage = (ImageView) convertView.findViewById(R.id.id_card_image);
            holder.idCardText = (TextView) convertView.findViewById(R.id.id_card_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.person.setText(addressInfo.fullName);
        holder.telNumber.setText(String.valueOf(addressInfo.telephone));
        // An ID number that is null or only whitespace hides the field.
        if (addressInfo.idNumber != null && !addressInfo.idNumber.trim().equals("")) {
            holder.idNumber.setVisibility(View.VISIBLE);
            holder.idNumber.setText(addressInfo.idNumber);
        } else
            holder.idNumber.setVisibility(View.GONE);

        // Builds the address from an optional default-address label, then province plus city (city
        // alone when there is no province), then district and street. For example, a default
        // address with provincial P, urban U, areas A and detailedAddress D becomes the label
        // followed by PUAD.
        String address = "";
        if (addressInfo.provincial != null && !addressInfo.provincial.equals("")) {
            if (addressInfo.isDefault) {
                address = context.getString(R.string.default_address2);
            }
            address = address + addressInfo.provincial + addressInfo.urban;
        } else {
            if (addressInfo.isDefault) {
                address = context.getString(R.string.default_address2);
            }
            address = address + addressInfo.urban;
        }
        address = address + addressInfo.areas + addressInfo.detailedAddress;
        holder.address.setText(address);

        // Re-set on every bind so a reused row acts on its current address. isDeleteDefault picks
        // which of the two delete listeners gets the address ID, and nothing happens if that
        // listener is unset.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteClickListener != null && !addressInfo.isDeleteDefault) {
                    deleteClickListener.onClick(v, addressInfo.addressId);
                }
                else if( deleteDefaultClickListener != null && addressInfo.isDeleteDefault) {
                    deleteDefaultClickListener.onClick(v, addressInfo.addressId);
                }
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editOnClickListener != null) {
                    // Reports the row position, not the address ID, so the host looks the address
                    // up in its own list.
                    editOnClickListener.onClick(v, finalPosition);
                }
            }
        });
        // The selection mark is managed only in picking mode; in account mode its visibility is
        // left as the layout set it.
        if (!isAccount) {
            if (selectedAddressID == null) {
                if (addressInfo.isDefault) {
                    holder.addressSelect.setVisibility(View.VISIBLE);
                }
            } else if (addressInfoList.get(finalPosition).addressId.equals(selectedAddressID)) {
                holder.addressSelect.setVisibility(View.VISIBLE);
            } else {
                holder.addressSelect.setVisibility(View.INVISIBLE);
            }
        }
        // ID-card indicators are updated only in abroad or account mode, and they show only when
        // both card values are present.
        if (isAbord || isAccount) {
            if (addressInfo.IDCardNegative == null || addressInfo.IDCardPositive == null) {
                holder.idCardImage.setVisibility(View.GONE);
                holder.idCardText.setVisibility(View.GONE);
            } else {
                holder.idCardImage.setVisibility(View.VISIBLE);
                holder.idCardText.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public void setEditOnClickListener(EditOnClickListener editOnClickListener) {
        this.editOnClickListener = editOnClickListener;
    }

    public void setDeleteClickListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    public void setDeleteDefaultClickListener(DeleteDefaultClickListener deleteClickListener){
        this.deleteDefaultClickListener = deleteClickListener;
    }

    /**
     * Rows already on screen keep their mark until they are bound again.
     */
    public void setSelectedAddressID(String str) {
        selectedAddressID = str;
    }

    private static class ViewHolder {
        TextView person;
        TextView telNumber;
        TextView idNumber;
        TextView address;
        ImageView idCardImage;
        TextView idCardText;
        RelativeLayout deleteLayout;
        RelativeLayout editLayout;
        ImageView addressSelect;
    }

    public interface EditOnClickListener {
        void onClick(View view, int position);
    }

    /**
     * Receives the address ID of a row whose isDeleteDefault is false.
     */
    public interface DeleteClickListener {
        void onClick(View view, String addressId);
    }

    /**
     * Receives the address ID of a row whose isDeleteDefault is true.
     */
    public interface DeleteDefaultClickListener {
        void onClick(View view, String addressId);
    }
}
