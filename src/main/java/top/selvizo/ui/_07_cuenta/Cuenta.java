/*
 * Lets the signed-in user edit their name, phone and address, prefilled from UsuarioActivo. Saving
 * trims the three fields into a JSON copy of the stored user and hands that copy to
 * HiloGuardarUsuario. The shared user object is replaced only by that task.
 */
package top.selvizo.ui._07_cuenta;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjUsuario;
import top.selvizo.ui.App;
import top.selvizo.ui.objeto.UsuarioActivo;

/**
 * The signed-in user's name, phone and address; saving sends them with HiloGuardarUsuario, which
 * keeps them and closes the screen.
 */
public class Cuenta extends App {

    private EditText txtNombre, txtTelefono, txtDireccion;
    private Button btnGuardar;
    private UsuarioActivo oUsuarioActivo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before addComponentes, which reads oUsuarioActivo to fill the fields.
        mDatosIniciales(getClass().getSimpleName());
        setContentView(R.layout.a_cuenta);
        addComponentes();
    }

    @Override
    protected void mDatosIniciales(String sTag) {
        super.mDatosIniciales(sTag);
        oUsuarioActivo = UsuarioActivo.getInstance(this);
    }

    @Override
    protected void addComponentes() {
        super.addComponentes();
        txtNombre = findViewById(R.id.txtNombre);
        txtTelefono = findViewById(R.id.txtTelefono);
        txtDireccion = findViewById(R.id.txtDireccion);
        btnGuardar = findViewById(R.id.btnGuardar);
        // Requires UsuarioActivo to already hold a user, because its fields are read here without
        // a check.
        txtNombre.setText(oUsuarioActivo.oUsuario.sNombre);
        txtTelefono.setText(oUsuarioActivo.oUsuario.sTelefono);
        txtDireccion.setText(oUsuarioActivo.oUsuario.sDireccion);
        // addEventos is never called here, so the click listener is set at this point instead.
        btnGuardar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnGuardar) {
            // A copy, so the user stays as it was until the service accepts the change.
            Gson gson = new Gson();
            ObjUsuario oUsuario = gson.fromJson(gson.toJson(oUsuarioActivo.oUsuario), ObjUsuario.class);
            // Every field the form does not show travels unchanged inside the JSON copy.
            oUsuario.sNombre = txtNombre.getText().toString().trim();
            oUsuario.sTelefono = txtTelefono.getText().toString().trim();
            oUsuario.sDireccion = txtDireccion.getText().toString().trim();
            new HiloGuardarUsuario(this, oUsuario).execute();
        }
    }
}
