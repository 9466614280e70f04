package org.renrerix.santai.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.renrerix.santai.R;
import org.renrerix.santai.controller.PlaylistAdapter;
import org.renrerix.santai.controller.RecommendationAdapter;
import org.renrerix.santai.model.Recommendation;
import org.renrerix.santai.model.database.SoundEntity;
import org.renrerix.santai.model.database.SoundViewModel;
import org.renrerix.santai.model.session.Session;
import org.renrerix.santai.util.Utils;
import org.renrerix.santai.view.DetailActivity;

/**
 * Home tab. It shows the saved playlist from the Room-backed ViewModel plus a fixed horizontal row
 * of four category cards.
 */
public class HomeFragment extends Fragment {
    private PlaylistAdapter mPlaylistAdapter;
    private SoundViewModel mSoundViewModel;
    private LiveData<List<SoundEntity>> liveData;
    private Session mSession;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setLayoutMode();
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupPlaylist(view);

        // Pemanggilan recyleviewnya
        RecyclerView recyclerViewRecommend = view.findViewById(R.id.recyleview_recommend);

        // pemberiatahuan ukuran konten recyle dan mengatur layout manager untuk horizontal
        recyclerViewRecommend.setHasFixedSize(true);
        // Horizontal, not reversed, so the cards appear left to right in list order.
        recyclerViewRecommend.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Membuat arraylist sesuai data class dan memberikan isi ke dalam data
        ArrayList<Recommendation> list = new ArrayList<>();
        // The four cards appear in exactly this order. The clicked Recommendation object itself is
        // passed on, so the text and image travel together.
        list.add(new Recommendation(getResources().getString(R.string.category_sleep), R.drawable.img_card_moon));
        list.add(new Recommendation(getResources().getString(R.string.category_relax), R.drawable.img_card_dusk));
        list.add(new Recommendation(getResources().getString(R.string.category_focus), R.drawable.img_card_focus));
        list.add(new Recommendation(getResources().getString(R.string.category_meditation), R.drawable.img_card_meditation));

        // Memanggil adapter dan memberikan paramater yaitu konten dan context dari activity
        RecommendationAdapter mRecommendationAdapter = new RecommendationAdapter(getActivity(), list, new RecommendationAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(Recommendation recommendation, int position) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The whole Recommendation goes in the extra, so it must stay Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("sound", recommendation);
                startActivity(intent);
                // The host activity is closed after DetailActivity starts, so Back from the detail
                // screen does not land here.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        // saat dijalankan, membuat agar adapter memberi tahu recycle view untuk mengisi ke tampilan
        recyclerViewRecommend.setAdapter(mRecommendationAdapter);
    }

    /*
     * Mengatur mode aplikasi dan warna
     * */
    private void setLayoutMode() {
        Utils utils = new Utils(getActivity());
        utils.setModeApp();
        utils.getSessionUser();
    }

    /*
     * Menghubungkan RecyclerView, RoomDatabase, ViewModel dan Empty State
     * */
    private void setupPlaylist(View view) {
        RecyclerView recyclerViewPlaylist = view.findViewById(R.id.recycler_view_playlist);
        View imageEmptyState = view.findViewById(R.id.image_empty_state);
        View textViewEmpty = view.findViewById(R.id.text_view_empty);

        // mengecek terlebih dahulu apakah activity itu ada atau tidak
        // jika ada maka data/konten dimuat ulang, tapi jika kosong maka data tidak dimuat ulang
        if (getActivity() != null) {
            /* Mengatur ViewModel*/
            mSoundViewModel = new ViewModelProvider(getActivity()).get(SoundViewModel.class);
            liveData = mSoundViewModel.getAllSounds();

            // Memanggil Adapter dari class PlaylistAdapter dan memberikan/menanyakan parameter
            mPlaylistAdapter = new PlaylistAdapter(getActivity(), imageEmptyState, textViewEmpty, recyclerViewPlaylist);
            // saat dijalankan, membuat agar adapter memberi tahu recycle view untuk mengisi ke tampilan
            recyclerViewPlaylist.setAdapter(mPlaylistAdapter);
            // memberitahu layoutmanager untuk menggunakan linerlayoutmanager karena mau menggunakan recyclerview vertikal
            recyclerViewPlaylist.setLayoutManager(new LinearLayoutManager(getActivity()));

            // menghubungkan database dengan mPlaylistAdapter, value dari adapter diubah sesuai nilai live data untuk data database nantinya
            // Tied to this view, so the observer goes with it when the tab is left.
            liveData.observe(getViewLifecycleOwner(), new Observer<List<SoundEntity>>() {
                @Override
                public void onChanged(List<SoundEntity> soundEntities) {
                    mPlaylistAdapter.notifyDataSetChanged();
                    mPlaylistAdapter.setmListSound(soundEntities);
                }
            });
        }
    }
}
