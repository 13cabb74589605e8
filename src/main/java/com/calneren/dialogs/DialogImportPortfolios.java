/*
 * Dialog that obtains portfolio data as one string, either from a file the user picks or from
 * pasted text, and hands it to a StringListener. onCreateView shows only the main panel.
 * clickImportFromText swaps to the text panel, where clickImportWhenInTextMode sends the typed
 * text. clickImportFile opens a system file chooser, and onActivityResult reads the chosen content
 * and sends it. Both successful paths end in dismiss(), so the listener has to be set with
 * setImportListener before the user acts.
 */
package com.calneren.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.listeners.StringListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import pub.devrel.easypermissions.EasyPermissions;

public class DialogImportPortfolios extends DialogFragment {

    @BindView(R.id.dialog_import_portfolio_main_ll)
    LinearLayout main_ll;

    @BindView(R.id.dialog_import_portfolio_via_text_ll)
    LinearLayout import_via_text_ll;

    @BindView(R.id.dialog_import_portfolio_via_text_et)
    EditText editText;

    /**
     * May be null. Both import paths then skip the callback but still call dismiss().
     */
    StringListener listener;

    /**
     * Request code of the file picker
     */
    final private int pickRequestCode = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_import_portfolio, container, false);
        ButterKnife.bind(this, view);

        // The text panel starts hidden; clickImportFromText reverses this by showing it and hiding
        // main_ll.
        import_via_text_ll.setVisibility(View.GONE);

        return view;
    }

    @OnClick
    void clickImportFile(){
        // The permission request does not block, so the chooser below is launched in the same call
        // whatever the user answers.
        if(!EasyPermissions.hasPermissions(getActivity(),android.Manifest.permission.READ_EXTERNAL_STORAGE)){
            EasyPermissions.requestPermissions(this,"This app needs access to your file storage so that it can save and import portfolios",0, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Accept any file type
        intent.setType("*/*");

        // The request code is what onActivityResult matches to recognise this pick.
        startActivityForResult(Intent.createChooser(intent,"Open file"), pickRequestCode);
    }

    @OnClick
    void clickImportFromText(){
        import_via_text_ll.setVisibility(View.VISIBLE);
        main_ll.setVisibility(View.GONE);
    }

    @OnClick
    void clickImportWhenInTextMode(){
        if(listener != null){
            String result = editText.getText().toString();
            listener.onStringSelected(result);
        }
        dismiss();
    }

    public void setImportListener(StringListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // A different request code, or a cancelled pick, falls through with no message and leaves
        // the dialog open.
        if (requestCode == pickRequestCode && resultCode == Activity.RESULT_OK) {
            if(resultData != null && resultData.getData() != null){
                Uri uri;
                try{

                    uri = resultData.getData();
                    BufferedReader reader = null;
                    String contents = null;

                    try {
                        // ACTION_GET_CONTENT returns a content URI, so the file is opened through
                        // the content resolver rather than as a file path.
                        InputStream input = getContext().getContentResolver().openInputStream(uri);
                        reader = new BufferedReader(new InputStreamReader(
                                input));
                        StringBuilder builder = new StringBuilder();
                        String line;

                        // readLine strips line terminators and lines are appended with nothing
                        // between them, so a file holding "a" and "b" on two lines yields "ab".
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }

                        contents = builder.toString();

                    } catch (FileNotFoundException e) {
                        Toast.makeText(getContext(),"Error: File not found exception",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        Toast.makeText(getContext(),"Error: IOException",Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return;
                    } finally {
                        if (reader != null) {
                            try {
                                reader.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if(contents == null){
                        Toast.makeText(getContext(),"Error: File contents is null",Toast.LENGTH_SHORT).show();
                    } else {
                        if(listener != null){
                            listener.onStringSelected(contents);
                        }
                        dismiss();
                    }
                } catch (Exception e){
                    Toast.makeText(getContext(),"Cannot read file, or incorrect format",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
