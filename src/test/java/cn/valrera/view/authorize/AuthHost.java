package cn.valrera.view.authorize;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import app.ui2.ColoredActionBarActivity;
import cn.valrera.R;

/** Test host: the app's nav graph in the main activity's NavHost, started at one screen. */
public class AuthHost extends ColoredActionBarActivity {
    static int start;
    static Bundle args;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout box = new FrameLayout(this);
        box.setId(R.id.main_fragment_navigation);
        setContentView(box);
        NavHostFragment host = new NavHostFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_navigation, host)
                .setPrimaryNavigationFragment(host).commitNow();
        NavController nav = host.getNavController();
        NavGraph graph = nav.getNavInflater().inflate(R.xml.nav_graph);
        graph.setStartDestination(start);
        nav.setGraph(graph, args);
    }

    NavController nav() {
        return ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment_navigation)).getNavController();
    }
}
