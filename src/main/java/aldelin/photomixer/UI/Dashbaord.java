/*
 * Builds a one-button screen in code; the button asks the system for any image, and a successful
 * pick is decoded into AppConfig.currentBitmap before the editor activity starts, so the editor
 * finds it already set.
 */
package aldelin.photomixer.UI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import aldelin.photomixer.AppConfig;

/**
 * The start: pick a photo, and the editor opens with it.
 */
public class Dashbaord extends AppCompatActivity {
    /**
     * Request code that ties the picker's result back in onActivityResult; results for other codes
     * are ignored.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button pick = new Button(this);
        pick.setText("Pick a photo");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType("image/*");
                startActivityForResult(i, PICK_PHOTO);
            }
        });
        FrameLayout screen = new FrameLayout(this);
        screen.addView(pick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(screen);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request leaves the shared bitmap and the screen unchanged.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                AppConfig.currentBitmap = BitmapFactory.decodeStream(in);
                in.close();
                startActivity(new Intent(this, PhotoMixerIMage.class));
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "Can't open this photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
