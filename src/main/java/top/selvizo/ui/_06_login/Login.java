/*
 * Shows one form for two actions, chosen once by the starting intent. Signing in uses mail and
 * password. Registering also shows the name and repeated-password fields and changes the button
 * text. Each tap of the button hands all four field texts to HiloLogin, including the texts of
 * fields that are hidden.
 */
package top.selvizo.ui._06_login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import top.selvizo.activity.R;
import top.selvizo.ui.App;

/**
 * Signs in ("parametro" 1) or registers ("parametro" 2) with HiloLogin, which keeps the user and
 * closes the screen; a refusal is told and nothing is kept.
 */
public class Login extends App {

    private EditText txtCorreo, txtClave, txtNombre, txtClave2;
    private Button btnAceptar;
    /**
     * True only when "parametro" is 2. Any other value, or no extra at all, leaves the screen in
     * sign-in mode.
     */
    private boolean bRegistro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addComponentes, which reads bRegistro to choose the visible fields and
        // the button label.
        mDatosIniciales(getClass().getSimpleName());
        setContentView(R.layout.a_login);
        addComponentes();
        addEventos();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        bRegistro = getIntent().getIntExtra("parametro", 1) == 2;
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        txtCorreo = findViewById(R.id.txtCorreo);
        txtClave = findViewById(R.id.txtClave);
        txtNombre = findViewById(R.id.txtNombre);
        txtClave2 = findViewById(R.id.txtClave2);
        btnAceptar = findViewById(R.id.btnAceptar);
        // Registering also asks the name and the password again.
        txtNombre.setVisibility(bRegistro ? View.VISIBLE : View.GONE);
        txtClave2.setVisibility(bRegistro ? View.VISIBLE : View.GONE);
        btnAceptar.setText(bRegistro ? R.string.registrarse : R.string.login);
    }

    @Override
    protected void addEventos() {
        super.addEventos();
        btnAceptar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The texts are read at the moment of the tap, exactly as typed and without trimming. A
        // new task starts on every tap.
        if (v == btnAceptar)
            new HiloLogin(this, bRegistro, txtCorreo.getText().toString(), txtClave.getText().toString(),
                    txtNombre.getText().toString(), txtClave2.getText().toString()).execute();
    }
}
