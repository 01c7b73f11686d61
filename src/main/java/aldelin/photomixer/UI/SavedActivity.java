/*
 * Shows the saved picture full-screen; the extra is parsed as a URI and only its path part goes to
 * decodeFile, so that path must be a readable file.
 */
package aldelin.photomixer.UI;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

/**
 * Shows the saved picture named by the "URI" extra.
 */
public class SavedActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        String path = Uri.parse(getIntent().getStringExtra("URI")).getPath();
        picture.setImageBitmap(BitmapFactory.decodeFile(path));
        setContentView(picture);
    }
}
