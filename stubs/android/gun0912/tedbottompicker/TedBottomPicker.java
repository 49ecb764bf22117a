/*
 * Stand-in for the TedBottomPicker library, which no registry here serves: a dialog fragment that lists the
 * device's images (the files in its Pictures and DCIM folders) and hands the chosen one's Uri to
 * onImageSelected. Only the members the app calls.
 */
package gun0912.tedbottompicker;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TedBottomPicker extends DialogFragment {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener listener;
    private String title;
    private int peekHeight;

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "TedBottomPicker");
    }

    private static List<File> deviceImages() {
        List<File> images = new ArrayList<>();
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(png|jpe?g|webp|gif|bmp)")) {
                    images.add(file);
                }
            }
        }
        return images;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<File> images = deviceImages();
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        ListView list = new ListView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setMinimumHeight(peekHeight);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onImageSelected(Uri.fromFile(images.get(position)));
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setTitle(images.isEmpty() ? title + "\n(no images on this device)" : title)
                .setView(list)
                .create();
    }

    public static class Builder {

        private final TedBottomPicker picker = new TedBottomPicker();

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            picker.title = title;
            return this;
        }

        public Builder setPeekHeight(int peekHeight) {
            picker.peekHeight = peekHeight;
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }
}
