// Stand-in for the image picker library's builder (com.ypx.imagepicker.builder.MultiPickerBuilder):
// opens the system's gallery (ACTION_GET_CONTENT) from a headless fragment and hands back local paths.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiPickerBuilder {
    private static final int REQUEST_PICK = 0x1a0b;
    private static final String TAG = "ypx.imagepicker";

    private final IPickerPresenter presenter;
    private int maxCount = 1;
    private String mimeType = "image/*";

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(MimeType mimeType) {
        this.mimeType = mimeType.toString();
        return this;
    }

    // The options below belong to the library's own gallery screens; the system gallery has none of them.
    public MultiPickerBuilder setColumnCount(int columnCount) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder showCameraOnlyInAllMediaSet(boolean onlyInAllMediaSet) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean autoComplete) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean imageOrVideoType) {
        return this;
    }

    public MultiPickerBuilder setSingleCropCutNeedTop(boolean needTop) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener2 listener) {
        PickFragment fragment = new PickFragment();
        fragment.builder = this;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        try {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            fragment.finish();
            presenter.tip(activity, "没有可用的相册");
            listener.onPickFailed(PickerError.MEDIA_NOT_FOUND);
        }
    }

    /** Receives the gallery's answer for the activity that asked. */
    public static class PickFragment extends Fragment {
        MultiPickerBuilder builder;
        OnImagePickCompleteListener2 listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK || listener == null) {
                return;
            }
            Activity activity = getActivity();
            finish();
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // The system gallery lets the person choose any number of images, so any
                    // chosen beyond maxCount are dropped here, keeping the earliest in the order
                    // the gallery returned them. The library's own gallery instead stops the
                    // person from selecting more than maxCount.
                    for (int i = 0; i < clip.getItemCount() && uris.size() < builder.maxCount; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) {
                listener.onPickFailed(PickerError.CANCEL);
                return;
            }
            ArrayList<ImageItem> items = new ArrayList<>();
            for (Uri uri : uris) {
                String path = toPath(activity, uri);
                if (path == null) {
                    builder.presenter.tip(activity, "图片读取失败");
                    listener.onPickFailed(PickerError.MEDIA_NOT_FOUND);
                    return;
                }
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
            listener.onImagePickComplete(items);
        }

        void finish() {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        /** A file path for the picked image: the file itself, the gallery's file, or a copy in the cache. */
        private static String toPath(Context context, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).isFile()) {
                        return path;
                    }
                }
            } catch (Exception ignored) {
                // not a media store item: copied below
            }
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return copy.getPath();
            } catch (Exception e) {
                return null;
            }
        }
    }
}
