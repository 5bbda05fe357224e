/*
 * Shows one map, passed in the arguments as a serializable Map under "Map", by loading its URL
 * into a WebView and letting two buttons step the zoom. The title and the WebView settings are
 * applied in onViewCreated, once the injected views exist, and clicks from both buttons come back
 * to this fragment's own onClick.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Map.Map;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One event map: its image in a WebView, with zoom in and zoom out buttons.
 */
public class MapFragment extends RoboFragment implements View.OnClickListener {

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.map_webview)
    private WebView webView;

    @InjectView(R.id.map_btn_zoom_out)
    private Button btnZoomOut;

    @InjectView(R.id.map_btn_zoom_in)
    private Button btnZoomIn;

    @InjectView(R.id.map_txt_title)
    private TextView txtTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments must hold a Map under the key "Map" before the fragment is shown; its
        // title and URL are read here once.
        Map map = (Map) getArguments().getSerializable("Map");
        txtTitle.setText(map.getTitle());

        // Pinch zoom stays on while the platform's on-screen zoom controls are hidden, so the
        // layout's own buttons take their place; wide viewport with overview mode opens the map
        // zoomed out to the screen width.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.loadUrl(map.getUrl());

        btnZoomIn.setOnClickListener(this);
        btnZoomOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two zoom buttons register this listener, so any id other than zoom in means
        // zoom out.
        if (v.getId() == R.id.map_btn_zoom_in) {
            webView.zoomIn();
        } else {
            webView.zoomOut();
        }
    }
}
