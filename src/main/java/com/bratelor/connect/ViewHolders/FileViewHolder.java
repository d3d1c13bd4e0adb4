/*
 * Caches the views of a downloadable-file row: the file-type icon, the name and extension labels,
 * and the download icon, each found once by id in the row view passed in.
 */
package com.bratelor.connect.ViewHolders;

import android.view.View;
import android.widget.ImageView;

import com.bratelor.connect.R;
import com.bratelor.connect.customviews.CustomRegularTextView;

public class FileViewHolder {

    public CustomRegularTextView txtFileDownloadName, txtFileDownloadExtension;
    public ImageView imgFileType, imgDownloadFile;

    /**
     * Each lookup returns null if the id is absent from this row's layout, so a null field means
     * the layout lacks that view.
     */
    public FileViewHolder(View view) {
        imgFileType = view.findViewById(R.id.imgFileType);
        txtFileDownloadName = view.findViewById(R.id.txtFileDownloadName);
        txtFileDownloadExtension = view.findViewById(R.id.txtFileDownloadExtension);
        imgDownloadFile = view.findViewById(R.id.imgDownloadFile);
    }

}
