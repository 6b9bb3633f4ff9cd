/*
 * Wraps an image as a chat message. It decodes the local file at reduced size into a new view
 * inside the bubble, and saves it by copying it into the cache folder.
 */
package com.tencent.qcloud.timchat.model;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.qcloud.timchat.adapters.ChatAdapter;

public class ImageMessage extends Message {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /** isOri: the user chose to send the original; this IM sends the file as it is either way. */
    public ImageMessage(String path, boolean isOri) {
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        message = new TIMMessage();
        message.addElement(elem);
    }

    private String getPath() {
        // Every method here reads the path of element 0, so that element must be an image element.
        return ((TIMImageElem) message.getElement(0)).getPath();
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Decoded at about 300 px on the long side
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getPath(), options);
        // Example: a 4000×3000 photo gives 4000/300 = 13, so the image is shrunk. Under 300 px the
        // division gives 0, and max raises it to 1, which means no scaling.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 300);
        // Turned off again so the second decode produces the bitmap.
        options.inJustDecodeBounds = false;
        // A fresh view is made on each bind. getBubbleView clears the bubble first, so views do
        // not pile up in recycled rows.
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getPath(), options));
        getBubbleView(viewHolder).addView(imageView);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    @Override
    public void save() {
        saveFile(getPath());
    }
}
