/*
 * Shows the full-screen ad screen by setting the a_publicidad layout first and then giving
 * ComPublicidad the activity and the llPublicidad container to fill and wire.
 */
package top.selvizo.ui.publicidad;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import top.selvizo.activity.R;

/**
 * The profile's own ad, full screen: one of its ads for the app's ad mode (ComPublicidad), whose
 * accept opens the ad's link; close and accept end the screen.
 */
public class Publicidad extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_publicidad);
        new ComPublicidad(this, findViewById(R.id.llPublicidad));
    }
}
