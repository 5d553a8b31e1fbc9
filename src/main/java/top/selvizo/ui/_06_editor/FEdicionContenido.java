/*
 * Fills and reads an editing form for the content object held in the session: name, description,
 * target publication, dates, content type, logo flag, and main, frame and decoration images.
 * onCreate takes that object by reference, so edits made through the form land in the session's
 * copy. onCreateView inflates the layout, then binds views, adds listeners and loads the stored
 * values, in that order. The session template id decides which fields are shown and which preset
 * values are filled. The host calls mCargarImagenes, setFechaInicial and setFechaFinal to feed
 * back picker results, then mValidar and mAsignarObjeto before saving.
 */
package top.selvizo.ui._06_editor;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;

import top.selvizo.activity.R;
import top.selvizo.data.modelo.sql.ObjContenido;
import top.selvizo.data.modelo.sql.ObjPerfil;
import top.selvizo.data.modelo.sql.ObjPublicacion;
import top.selvizo.data.source.basedatos.MPublicacion;
import top.selvizo.data.source.preferencia.SPreferencesApp;
import top.selvizo.ui.dialogo.FDFecha;
import top.selvizo.ui.dialogo.FDImagenes;
import top.selvizo.ui.dialogo.FDOpcionImagen;
import top.selvizo.ui.objeto.ObjSesion;

public class FEdicionContenido extends Fragment implements View.OnClickListener {

	private ObjSesion oSesion;
	private Resources recurso;
	private ObjPerfil oPerfil;

	private LinearLayout llContenido;
    private TextInputLayout tilNombre;
    private TextInputLayout tilDescripcion;
    private EditText txtNombre;
    private EditText txtDescripcion;
    private Spinner cbxPublicacion;
    private TextView lblFechaInicio;
    private TextView lblFechaFinal;
	private TextView lblConfiguraciones;
	private TextView lblMarco;
	private TextView lblDecoracion;
	private ImageView imaObjeto;
	private ImageView imaMarco;
	private ImageView imaDecoracion;
	private TextView lblLogo;
	private CheckBox chxLogo;
    private Spinner cbxTipoContenido;
    private TextView lblImagen;
    private LinearLayout llConfiguracion;


	/**
	 * Publication whose name selects the spinner entry. It stays an empty object unless
	 * setoPublicacion is called before mCargarContenido runs.
	 */
	private ObjPublicacion oPublicacion = new ObjPublicacion();
	private ArrayList<ObjPublicacion> lstPublicaciones;
	private ObjContenido oObjeto;
	/**
	 * Spinner labels, index-aligned with lstPublicaciones, so spinner position x names
	 * lstPublicaciones.get(x).
	 */
	private String[] opciones;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		oSesion = ObjSesion.getInstance();
		recurso = getContext().getResources();
		oPerfil = SPreferencesApp.getInstance(getContext()).getObjPerfil();
		// The same instance as the session content, not a copy; the spinner listener and
		// mAsignarObjeto write into it directly.
		oObjeto = oSesion.getoContenido();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        llContenido = (LinearLayout) inflater.inflate(R.layout.f_edicion_contenido, container, false);
		try {
            // Order matters: mConfigurar, reached through addComponentes, may preset name and
            // description, and mCargarContenido then overwrites them for saved content. Any
            // exception is reported, and the partly set-up view is still returned.
            addComponentes();
            addEventos();
            mCargarContenido();
        } catch (Exception e) {
            oSesion.getoActivity().mMensajeExcepxion(e.getMessage());
        }
		return llContenido;
	}

	private void addComponentes() {
        tilNombre = llContenido.findViewById(R.id.tilNombre);
        tilDescripcion = llContenido.findViewById(R.id.tilDescripcion);
        txtNombre = llContenido.findViewById(R.id.txtNombre);
        txtDescripcion = llContenido.findViewById(R.id.txtDescripcion);
        cbxPublicacion = llContenido.findViewById(R.id.cbxPublicacion);
        lblFechaInicio = llContenido.findViewById(R.id.lblFechaInicio);
        lblFechaFinal = llContenido.findViewById(R.id.lblFechaFinal);
		lblConfiguraciones = llContenido.findViewById(R.id.lblClicConfiguracion);
		lblMarco = llContenido.findViewById(R.id.lblMarco);
		lblDecoracion = llContenido.findViewById(R.id.lblDecoracion);
		imaObjeto = llContenido.findViewById(R.id.imaObjeto);
		imaMarco = llContenido.findViewById(R.id.imaMarco);
		imaDecoracion = llContenido.findViewById(R.id.imaDecoracion);
        lblLogo = llContenido.findViewById(R.id.lblLogo);
        chxLogo = llContenido.findViewById(R.id.chxLogo);
        cbxTipoContenido = llContenido.findViewById(R.id.cbxTipoContenido);
        lblImagen = llContenido.findViewById(R.id.lblImagen);
        llConfiguracion = llContenido.findViewById(R.id.llConfiguracion);
        // The extra-settings block starts collapsed; template 3 and the settings label toggle open
        // it.
        llConfiguracion.setVisibility(View.GONE);
		lblLogo.setText(oPerfil.sNombre);
        mCargarCombo();
        lblFechaInicio.setOnClickListener(this);
		lblFechaFinal.setOnClickListener(this);
		// The checkbox only shows or hides the profile-name label here; the flag reaches the
		// content in mAsignarObjeto.
		chxLogo.setOnCheckedChangeListener((buttonView, isChecked) -> {
			lblLogo.setVisibility(isChecked ? View.VISIBLE : View.GONE);
		});
		lblImagen.setOnClickListener(this);
		lblMarco.setOnClickListener(this);
		lblDecoracion.setOnClickListener(this);
		lblConfiguraciones.setOnClickListener(this);
        mConfigurar();
	}

	public void mCargarCombo() {
    // Cargar lista de publicaciones
    lstPublicaciones = MPublicacion.getInstance(getContext()).mConsultarParaEdicion(oPerfil.iId);
    opciones = new String[lstPublicaciones.size()];

    for (int x = 0; x < lstPublicaciones.size(); x++) {
        opciones[x] = lstPublicaciones.get(x).sNombre;
    }
    // Llenar combo con el metodo del Modelo
    oSesion.getModelo().mLlenarCombo(cbxPublicacion, opciones, "");
}
	private void addEventos() {
        cbxPublicacion.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        cbxTipoContenido.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
                // Stores the selected index straight into the content object, so the type is kept
                // even if mAsignarObjeto is not called.
                oObjeto.iTCo =parentView.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
	}

	private void mConfigurar() {
        // Template ids with no case here leave the form as laid out.
        switch (oSesion.getoPlantilla().iId) {
            case -1:
                // Template -1 shows the name and description boxes only when the session content
                // already has text in them.
                ObjContenido objContenido = oSesion.getoContenido();
                tilNombre.setVisibility(!objContenido.sNombre.isEmpty() ? View.VISIBLE : View.GONE);
                tilDescripcion.setVisibility(objContenido.sDescripcion.isEmpty() ? View.GONE : View.VISIBLE);
                break;
            case 1:
                tilNombre.setVisibility(View.GONE);
                tilDescripcion.setVisibility(View.GONE);
                lblFechaInicio.setVisibility(View.GONE);
                lblFechaFinal.setVisibility(View.GONE);
                lblConfiguraciones.setVisibility(View.GONE);
                break;
            case 3:
                // Template 3 preselects content type 1 and opens the settings block. For saved
                // content, mCargarContenido later resets the type to the stored iTCo.
                cbxTipoContenido.setSelection(1);
                lblConfiguraciones.setText(R.string.menos_configuraciones);
                llConfiguracion.setVisibility(View.VISIBLE);
                break;
            case 6:
                // Templates 6 and 5 fix the main image to a preset address, hide the dates and
                // fill name and description from string resources.
                oObjeto.sImagen="https://app.example/imagenes/prediseno/001_menu_1.png";
                lblFechaInicio.setVisibility(View.GONE);
                lblFechaFinal.setVisibility(View.GONE);
                txtNombre.setText(R.string.menu);
                txtDescripcion.setText(R.string.menu_descripcion);
                lblImagen.setText(oObjeto.sImagen);
                Glide.with(oSesion.getoActivity()).load(oObjeto.sImagen).into(imaObjeto);
                break;
            case 5:
                oObjeto.sImagen="https://app.example/imagenes/prediseno/002_horario_1.png";
                lblFechaInicio.setVisibility(View.GONE);
                lblFechaFinal.setVisibility(View.GONE);
                txtNombre.setText(R.string.horario);
                txtDescripcion.setText(R.string.horario_descripcion);
                lblImagen.setText(oObjeto.sImagen);
                Glide.with(oSesion.getoActivity()).load(oObjeto.sImagen).into(imaObjeto);
                break;
            case 7:
                // Template 7 fills the texts but keeps whatever image the content already had.
                lblFechaInicio.setVisibility(View.GONE);
                lblFechaFinal.setVisibility(View.GONE);
                txtNombre.setText(R.string.siguenos);
                txtDescripcion.setText(R.string.redes_sociales);
                lblImagen.setText(oObjeto.sImagen);
                Glide.with(oSesion.getoActivity()).load(oObjeto.sImagen).into(imaObjeto);
                break;

        }
	}

    public void mCargarContenido() {
        try {
            // Values are loaded only for saved content (iId > 0) or for template -1. New content
            // keeps the template defaults.
            if (oObjeto.iId > 0 || oSesion.getoPlantilla().iId == -1) {
                    // Posicionar el spinner
                    for (int x = 0; x < cbxPublicacion.getAdapter().getCount(); x++) {
                        // Selects the first entry whose label equals the publication's name; with
                        // no match the spinner keeps its current position.
                        if (oPublicacion.sNombre.equals(cbxPublicacion.getAdapter().getItem(x).toString())) {
                            cbxPublicacion.setSelection(x);
                            break;
                        }
                    }
                txtNombre.setText(oObjeto.sNombre);
                txtDescripcion.setText(oObjeto.sDescripcion);
                // Establecer la publicación seleccionada
                for (int x = 0; x < opciones.length; x++) {
                    if (opciones[x].equals(oPublicacion.sNombre)) {
						cbxPublicacion.setSelection(x);
						break;
                    }
                }
                cbxTipoContenido.setSelection(oObjeto.iTCo);
                chxLogo.setChecked(oObjeto.iLogo == 1);
                lblImagen.setText(oObjeto.sImagen);
                lblLogo.setVisibility(oObjeto.iLogo > 0 ? View.VISIBLE : View.GONE);

                // An empty path leaves the image unset. Otherwise the label shows just the last
                // path segment, e.g. "/fotos/menu.png" becomes "menu.png", and Glide loads the
                // full path.
                if(!oObjeto.sImagen.isEmpty()){
                    File image = new File(oObjeto.sImagen);
                    lblImagen.setText(image.getName());
                    Glide.with(oSesion.getoActivity()).load(oObjeto.sImagen).into(imaObjeto);
                }
            }
		} catch (Exception e) {
            // Failures here are only logged, not shown to the user, unlike those in onCreateView.
            oSesion.getoActivity().mLogExcepcion(e.getMessage());
        }
	}

	public void mCargarImagenes() {
    // Cargar imagen principal
    if (oSesion.getoImagenSubida() != null) {
        lblImagen.setText(oSesion.getoImagenSubida().sNombre);
        if (!oSesion.getoImagenSubida().sRuta.isEmpty()) {
            Glide.with(oSesion.getoActivity()).load(oSesion.getoImagenSubida().sRuta).into(imaObjeto);
        } else {
            // An uploaded image with an empty route shows the launcher icon, and the empty route
            // is still written to the content.
            imaObjeto.setImageResource(R.drawable.ic_launcher_foreground);
        }
        oObjeto.sImagen = oSesion.getoImagenSubida().sRuta;
    }
    // Cargar imagen de marco
    if (oSesion.getoImagenMarco() != null) {
        lblMarco.setText(oSesion.getoImagenMarco().sNombre);
        Glide.with(oSesion.getoActivity()).load(oSesion.getoImagenMarco().sRuta).into(imaMarco);
        // Frame and decoration are tinted with the profile's primary colour. Color.parseColor
        // needs six or eight hex digits after "#" and throws IllegalArgumentException otherwise.
        imaMarco.setColorFilter(Color.parseColor("#" + oPerfil.sCPrimario));
    }
    // Cargar imagen de decoración
    if (oSesion.getoImagenDecoracion() != null) {
        lblDecoracion.setText(oSesion.getoImagenDecoracion().sNombre);
        Glide.with(oSesion.getoActivity()).load(oSesion.getoImagenDecoracion().sRuta).into(imaDecoracion);
        imaDecoracion.setColorFilter(Color.parseColor("#" + oPerfil.sCPrimario));
    }
}

	/**
	 * Copies the form into the content object. Dates, publication and frame/decoration are not
	 * written here; the main image is already set by mCargarImagenes.
	 */
	public void mAsignarObjeto() {
    oObjeto.iPer = oPerfil.iId;
    oObjeto.sNombre = txtNombre.getText().toString();
    oObjeto.sDescripcion = txtDescripcion.getText().toString();
    oObjeto.iTCo = cbxTipoContenido.getSelectedItemPosition();
    // Only a checked box stores 1; unchecked stores 0.
    oObjeto.iLogo = chxLogo.isChecked() ? 1 : 0;
  }

	@Override
	public void onClick(View v) {
    if (v == lblFechaInicio) {
        FDFecha mFechaInicial = new FDFecha();
        // The date picker opens with the label's current text as its date. While the label still
        // shows its placeholder string, an empty string is passed instead.
        mFechaInicial.setFecha(!lblFechaInicio.getText().toString().equals(recurso.getString(R.string.fecha_inicial)) ? lblFechaInicio.getText().toString() : "");
        // A fragment no longer attached to an activity ignores the click, since there is no
        // fragment manager to show the dialog with.
        if (getActivity() != null) {
          mFechaInicial.show(getActivity().getSupportFragmentManager(), "fecha1");
		}
		} else if (v == lblFechaFinal) {
        FDFecha mFechaFinal = new FDFecha();
        mFechaFinal.setFecha(!lblFechaFinal.getText().toString().equals(recurso.getString(R.string.fecha_final)) ? lblFechaFinal.getText().toString() : "");
        if (getActivity() != null) {
          mFechaFinal.show(getActivity().getSupportFragmentManager(), "fecha2");
		}
		} else if (v == lblImagen) {
        if (getActivity() != null) {
			FDOpcionImagen dImagen = new FDOpcionImagen();
			// Option 0 selects the main-image mode of the image-option dialog.
			dImagen.setiOpcionImagen(0);
          dImagen.show(getActivity().getSupportFragmentManager(), recurso.getString(R.string.ruta_imagen));

        }
		} else if (v == lblMarco) {
        if (getActivity() != null) {
          // The session records which slot the shared picker is filling, 1 for the frame and 2 for
          // the decoration, before the dialog opens.
          oSesion.setiOpcionImagen(1);
          FDImagenes mImagen = new FDImagenes();
          mImagen.show(getActivity().getSupportFragmentManager(), recurso.getString(R.string.ruta_imagen));

        }
		} else if (v == lblDecoracion) {
        if (getActivity() != null) {
          oSesion.setiOpcionImagen(2);
          FDImagenes mImagen = new FDImagenes();
          mImagen.show(getActivity().getSupportFragmentManager(), recurso.getString(R.string.ruta_imagen));

        }
		} else if (v == lblConfiguraciones) {
			// The same label both opens and closes the settings block, and its text is switched to
			// match.
			if (llConfiguracion.getVisibility() == View.VISIBLE) {
				lblConfiguraciones.setText(R.string.mas_configuraciones);
												llConfiguracion.setVisibility(View.GONE);
			} else {
				lblConfiguraciones.setText(R.string.menos_configuraciones);
												llConfiguracion.setVisibility(View.VISIBLE);
			}
		}
	}

	public void setFechaInicial(String sFecha) {
		lblFechaInicio.setText(sFecha);
	}

	public void setFechaFinal(String sFecha) {
		lblFechaFinal.setText(sFecha);
	}

	public void setoPublicacion(ObjPublicacion oPublicacion) {
		this.oPublicacion = oPublicacion;
	}

	public boolean mValidar() {
        // Template 1 hides the name box, so the name is required for every other template only.
        if (oSesion.getoPlantilla().iId != 1) {
            // No validar nombre si es plantilla 1
            if (!mValidaCampo(txtNombre)) {
                return false;
            }
        }
        return true;
    }

	private boolean mValidaCampo(EditText campo) {
        // Only a truly empty field fails; a field of spaces counts as filled. A passing field has
        // its earlier error cleared.
        if (campo.getText().toString().isEmpty()) {
			campo.setError(recurso.getString(R.string.campo_obligatorio));
            return false;
		} else {
			campo.setError(null);
		}
		return true;
	}







}
