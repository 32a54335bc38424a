// Stand-in for YImagePicker (com.ypx.imagepicker): not served by any registry; written from this
// app's calls: picking goes through Android's own picker (ACTION_GET_CONTENT).
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Opens the system image picker from an invisible fragment on the given activity, copies each
 * chosen image into the cache (the same source always gives the same file) and hands the files on.
 */
public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private Set<MimeType> mimeTypes = MimeType.ofImage();
    private List<ImageItem> lastImageList = new ArrayList<>();
    private List<ImageItem> shieldList = new ArrayList<>();
    private int cropX, cropY;

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
        this.mimeTypes = EnumSet.copyOf(mimeTypes);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... types) {
        mimeTypes.removeAll(Arrays.asList(types));
        return this;
    }

    /** Images chosen before: they come back first in the result and count towards the maximum. */
    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
        lastImageList = list;
        return this;
    }

    /** Images that cannot be chosen again. */
    public MultiPickerBuilder setShieldList(ArrayList<ImageItem> list) {
        shieldList = list;
        return this;
    }

    /** crop() cuts the middle of the image to width:height = x:y. */
    public MultiPickerBuilder setCropRatio(int x, int y) {
        cropX = x;
        cropY = y;
        return this;
    }

    // Looks of the library's own grid and crop screens, which the system picker has no use for.
    public MultiPickerBuilder setColumnCount(int count) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean show) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean single) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder cropRectMinMargin(int margin) {
        return this;
    }

    public MultiPickerBuilder cropStyle(int style) {
        return this;
    }

    public MultiPickerBuilder cropGapBackgroundColor(int color) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        start(activity, false, listener);
    }

    /** Picks one image; its cropped copy is in getCropUrl(). */
    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        start(activity, true, listener);
    }

    private void start(Activity activity, boolean crop, OnImagePickCompleteListener listener) {
        String[] mimes = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            mimes[i++] = type.getMime();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, mimes)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !crop && maxCount > 1);
        ResultFragment fragment = new ResultFragment();
        fragment.onResult = data -> onPicked(activity, data, crop, listener);
        FragmentManager fm = activity.getFragmentManager();
        fm.beginTransaction().add(fragment, "ImagePicker").commitAllowingStateLoss();
        fm.executePendingTransactions();
        fragment.startActivityForResult(intent, 1);
    }

    private void onPicked(Activity activity, Intent data, boolean crop, OnImagePickCompleteListener listener) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<ImageItem> result = new ArrayList<>(lastImageList);
        int room = crop ? 1 : maxCount - lastImageList.size();
        for (Uri uri : uris) {
            String type = activity.getContentResolver().getType(uri);
            if (type != null && !allowed(type)) {
                continue;
            }
            File file = cacheFile(activity, uri, type);
            if (contains(result, file) || contains(shieldList, file)) {
                continue;
            }
            // This stub drops the picks beyond the maximum after a tip. The real picker stops the
            // user from choosing more than maxCount in its own grid.
            if (result.size() - lastImageList.size() >= room) {
                presenter.tip(activity, "最多只能选择" + maxCount + "张图片");
                break;
            }
            // This stub fills only the path, the crop URL when cropping, and an id that is just
            // the item's position in the result. The real picker fills its items from the media
            // store, including the store's own id, the MIME type and the dimensions.
            ImageItem item = new ImageItem();
            try {
                copy(activity, uri, file);
                item.setPath(file.getPath());
                if (crop) {
                    // The crop is a fixed cut from the middle. The real picker opens a crop screen
                    // where the user moves and sizes the crop rectangle.
                    item.setCropUrl(cropCopy(file));
                }
            } catch (IOException e) {
                presenter.tip(activity, "图片读取失败");
                continue;
            }
            item.setId(result.size() + 1);
            result.add(item);
        }
        // The listener hears nothing on cancel, or when every pick was filtered out. Those cases
        // simply end here without a callback.
        if (result.size() > lastImageList.size() && listener != null) {
            listener.onImagePickComplete(result);
        }
    }

    private boolean allowed(String type) {
        for (MimeType m : MimeType.values()) {
            if (m.getMime().equals(type)) {
                return mimeTypes.contains(m);
            }
        }
        return type.startsWith("image/");
    }

    private static boolean contains(List<ImageItem> items, File file) {
        for (ImageItem item : items) {
            if (file.getPath().equals(item.getPath())) {
                return true;
            }
        }
        return false;
    }

    private static File cacheFile(Context context, Uri uri, String type) {
        File dir = new File(context.getCacheDir(), "picker");
        dir.mkdirs();
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        return new File(dir, Integer.toHexString(uri.toString().hashCode()) + "." + (ext == null ? "jpg" : ext));
    }

    private static void copy(Context context, Uri uri, File file) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** Writes the middle of the image, cut to the crop ratio, beside it as JPEG. */
    private String cropCopy(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (cropX > 0 && cropY > 0) {
            if (w * cropY > h * cropX) {
                w = h * cropX / cropY;
            } else {
                h = w * cropY / cropX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        File out = new File(file.getParent(), "crop_" + file.getName().replaceFirst("\\.\\w+$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out.getPath();
    }

    /** Invisible fragment that receives the picker's answer, then goes away. */
    public static class ResultFragment extends Fragment {
        interface Callback {
            void onResult(Intent data);
        }

        Callback onResult;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == Activity.RESULT_OK && data != null && onResult != null) {
                onResult.onResult(data);
            }
        }
    }
}
