/*
 * Shows an offline-mode help dialog with localized texts and a check box that turns it off for
 * good. show() reads a stored boolean from private preferences first, and only when it is true
 * does it request translations and display the dialog. Ticking the check box stores the inverse of
 * its state under the same key, which makes later show() calls do nothing. Texts arrive
 * asynchronously from a locale view model query observed with the parent fragment's lifecycle, and
 * fill the views found in onCreate.
 */
package ciat.cgiar.org.tumaini.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import ciat.cgiar.org.tumaini.R;
import ciat.cgiar.org.tumaini.dao.LocaleVO;
import ciat.cgiar.org.tumaini.models.LocaleViewModel;
import ciat.cgiar.org.tumaini.util.LanguageUtilities;

import java.util.HashMap;
import java.util.List;

public class OfflineModeHelpDialog extends Dialog implements View.OnClickListener {

    /**
     * Cached copy of the preference; the file, not this field, decides what show() does.
     */
    private boolean shouldShowAgain;
    private static final String PREFS_NAME = "BlackOrYellowHelpDialogPrefsFile";

    /**
     * A flag that was never saved reads as true, and any exception while reading also returns
     * true, so the dialog still appears.
     */
    public boolean getShouldShowAgain(){

        try{

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

            shouldShowAgain = prefFile.getBoolean("shouldShowAgain",true);

            return shouldShowAgain;

        }catch(Exception e){
            return true;
        }
    }


    /**
     * Requests the four offline-warning texts in the current language code; the parent fragment's
     * lifecycle owns the observer, so updates end once it is destroyed.
     */
    private void translate() {
        try{
            String languageCode = LanguageUtilities.getCurrentLanguageCode(getContext());
            System.out.println(getContext());
            localeViewModel.findByKeys(languageCode,
                    new String[]{
                            "OFFLINE_WARNING_TITLE",
                            "OFFLINE_WARNING_TEXT",
                            "DONT_SHOW_AGAIN_TEXT",
                            "OK_TEXT"
                    }).observe(parent, new Observer<List<LocaleVO>>() {
                @Override
                public void onChanged(List<LocaleVO> locales) {
                    // Key-to-text map from the returned rows; a repeated key keeps the last value.
                    HashMap<String,String> translation = new HashMap<>();
                    if(locales != null && locales.size() > 0){
                        for(LocaleVO locale:locales){
                            translation.put(locale.getKey(),locale.getValue());
                        }
                    }
                    // With no rows the layout's default texts remain; with some rows, a missing
                    // key gives setText a null.
                    if(translation.size() > 0){
                        txtTitle.setText(translation.get("OFFLINE_WARNING_TITLE"));
                        txtText1.setText(translation.get("OFFLINE_WARNING_TEXT"));
                        cbxDontShowAgain.setText(translation.get("DONT_SHOW_AGAIN_TEXT"));
                        btnOk.setText(translation.get("OK_TEXT"));
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the key getShouldShowAgain reads; apply() persists in the background while the
     * in-memory field updates at once.
     */
    public void setShouldShowAgain(boolean shouldShowAgain) {

        try {

            this.shouldShowAgain = shouldShowAgain;

            SharedPreferences prefFile = getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = prefFile.edit();

            editor.putBoolean("shouldShowAgain", this.shouldShowAgain);

            editor.apply();

        } catch (Exception e) {

            // If writing fails the field returns to true, the same as the read default.
            this.shouldShowAgain = true;

        }

    }

    private Button btnOk;
    private CheckBox cbxDontShowAgain;
    private TextView txtTitle, txtText1;

    private Fragment parent;
    private LocaleViewModel localeViewModel;

    /**
     * parent must own a lifecycle: it scopes the LocaleViewModel and keeps the translation
     * observer alive.
     */
    public OfflineModeHelpDialog(@NonNull Context context, Fragment parent) {
        super(context);

        // Transparent background so the layout's own shape shows rather than the standard dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        this.parent = parent;
        this.localeViewModel = ViewModelProviders.of(this.parent).get(LocaleViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; window features cannot be requested once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.offline_model_help_dialog);

        btnOk = findViewById(R.id.btnOk);

        btnOk.setOnClickListener(this);

        txtTitle = findViewById(R.id.txtTitle);
        txtText1 = findViewById(R.id.txtText1);

        cbxDontShowAgain = findViewById(R.id.cbxDontShowAgain);

        cbxDontShowAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                setShouldShowAgain(!checked); // checked means "don't show again"
            }
        });

    }

    @Override
    public void show() {
        // Example: after the user ticked the box the stored value is false, so neither translate()
        // nor super.show() runs.
        if(getShouldShowAgain()){
            translate();
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click handled here ends in the dialog being dismissed.
        switch(v.getId()){
            case R.id.btnOk:
                dismiss();
                break;
        }
        dismiss();
    }
}
