/*
 * Lists downloadable files from the static MyGuestJoinNew.fileModelList, so every count, item and
 * row reads that shared list directly rather than a copy. getView shows the file name, its
 * extension and an icon chosen by that extension. Tapping a row's download image removes the entry
 * from the shared list, refreshes the list and then asks the system to open the file's path with
 * an ACTION_VIEW intent. Because the list is shared, any other code that changes it also changes
 * what this adapter shows.
 */
package com.bratelor.connect.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bratelor.connect.R;
import com.bratelor.connect.ViewHolders.FileViewHolder;
import com.torleTo.vidyosample.MyGuestJoinNew;

public class FileAdapter extends BaseAdapter {

    /**
     * This field is static, so every instance uses the inflater that the most recently constructed
     * adapter set.
     */
    private static LayoutInflater inflater = null;
    Context mContext;

    public FileAdapter(Context context){

        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return MyGuestJoinNew.fileModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return MyGuestJoinNew.fileModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated, without a parent, on every call; convertView is never reused.
        View v = inflater.inflate(R.layout.item_file, null);

        final FileViewHolder fileViewHolder = new FileViewHolder(v);

        fileViewHolder.txtFileDownloadName.setText(MyGuestJoinNew.fileModelList.get(position).getFileName());
        fileViewHolder.txtFileDownloadExtension.setText("Extension: " + MyGuestJoinNew.fileModelList.get(position).getFileExtension());
        fileViewHolder.txtFileDownloadName.setSelected(true);

        // The extension is compared, ignoring case, against nine image types. For example, "PNG"
        // gets the image icon and "pdf" gets the document icon. The extension must be non-null
        // here.
        String extensionType = MyGuestJoinNew.fileModelList.get(position).getFileExtension();
        if(extensionType.equalsIgnoreCase("gif") || extensionType.equalsIgnoreCase("jpg")|| extensionType.equalsIgnoreCase("jpeg")|| extensionType.equalsIgnoreCase("png")|| extensionType.equalsIgnoreCase("bmp")|| extensionType.equalsIgnoreCase("tiff")|| extensionType.equalsIgnoreCase("webp")|| extensionType.equalsIgnoreCase("rif")|| extensionType.equalsIgnoreCase("exif"))
            fileViewHolder.imgFileType.setImageResource(R.drawable.downloadimage);
        else
            fileViewHolder.imgFileType.setImageResource(R.drawable.downloaddocument);

        fileViewHolder.imgDownloadFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The path is read before the entry is removed, because after removal the captured
                // position points at a different entry or past the end. The list change is
                // announced before the viewer is launched.
                String filePath = MyGuestJoinNew.fileModelList.get(position).getFilePath();
                MyGuestJoinNew.fileModelList.remove(position);
                notifyDataSetChanged();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri fileUri = Uri.parse(filePath);
                    intent.setData(fileUri);
                    mContext.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return v;

    }
}
