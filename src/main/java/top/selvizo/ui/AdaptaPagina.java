/*
 * Feeds a ViewPager2 from a list of fragment instances that the screen adds before or while the
 * pager shows them. createFragment hands back the stored instance itself, and ids come from object
 * identity. getItemId and containsItem must therefore agree on that identity.
 */
package top.selvizo.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a screen's ViewPager2, in the order they are added.
 */
public class AdaptaPagina extends FragmentStateAdapter {

    /**
     * The page order is the order of the add calls, and createFragment returns these exact
     * instances rather than new ones.
     */
    private final ArrayList<Fragment> lstPaginas = new ArrayList<>();

    public AdaptaPagina(FragmentActivity activity) {
        super(activity);
    }

    public void addFragment(Fragment fPagina, String sTitulo) {
        lstPaginas.add(fPagina);
    }

    public void addFragment(List<Fragment> lstFragmentos, List<String> lstTitulos) {
        lstPaginas.addAll(lstFragmentos);
    }

    @NonNull
    @Override
    public Fragment createFragment(int iPosicion) {
        // Answers the instance that was added. Asking again for a position gives the same object.
        return lstPaginas.get(iPosicion);
    }

    /**
     * Each page is known by its fragment, so the pages that the system re-creates with the screen
     * give way to the ones that the new screen adds.
     */
    @Override
    public long getItemId(int iPosicion) {
        return System.identityHashCode(lstPaginas.get(iPosicion));
    }

    /**
     * FragmentStateAdapter requires containsItem to be overridden together with getItemId. It
     * answers true only for ids of fragments still in the list, so saved state of any other page
     * is dropped.
     */
    @Override
    public boolean containsItem(long lId) {
        for (Fragment f : lstPaginas) if (System.identityHashCode(f) == lId) return true;
        return false;
    }

    @Override
    public int getItemCount() {
        return lstPaginas.size();
    }
}
