/*
 * Gives the services tab a bare list layout with no adapter. mActualizar has the same shape as
 * FLPedido's but does nothing, so a refresh leaves the page as it was inflated.
 */
package top.selvizo.ui._06_pedido;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import top.selvizo.activity.R;

/**
 * The services page of the orders screen. The app keeps no services on the phone, so its list
 * stays empty.
 */
public class FLServicio extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lista_item, container, false);
    }

    public void mActualizar() {
    }
}
