/*
 * Shows the app's about screen: it fills a version line from the app's own PackageInfo, then wires
 * four buttons. Two open the privacy and offer URLs from string resources in an external viewer,
 * one starts a support email through a chooser, and one finishes the screen.
 */
package company.barter.team;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_about);

        TextView version = findViewById(AppResources.id.about_version);
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            // On API 28 and later the long version code is cast down to int, keeping its low 32
            // bits; older levels read the deprecated int field directly.
            int versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? (int) pi.getLongVersionCode()
                    : pi.versionCode;
            version.setText(getString(AppResources.string.about_version, pi.versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup throws, the version line is cleared rather than keeping the
            // layout's text.
            version.setText("");
        }

        findViewById(AppResources.id.btn_privacy).setOnClickListener(this::onPrivacyClick);
        findViewById(AppResources.id.btn_offer).setOnClickListener(this::onOfferClick);
        findViewById(AppResources.id.btn_support).setOnClickListener(this::onSupportClick);
        findViewById(AppResources.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    private void onPrivacyClick(View v) {
        openUrl(getString(AppResources.string.privacyUrl));
    }

    private void onOfferClick(View v) {
        openUrl(getString(AppResources.string.offerUrl));
    }

    private void onSupportClick(View v) {
        Intent email = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a mailto: URI targets apps that handle mailto: links; the address
        // comes from a string resource.
        email.setData(Uri.parse("mailto:" + getString(AppResources.string.supportEmail)));
        email.putExtra(Intent.EXTRA_SUBJECT, "ExampleWork Android");
        startActivity(Intent.createChooser(email, getString(AppResources.string.about_write_support)));
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
