/*
 * Shows one director's profile from the Serializable "director" extra: name, optional Weibo name,
 * a Weibo link button and an avatar. It then asks DirectorRequest for that director by id, with a
 * DirectorCallback. The extra is read first in onCreate because every later step uses it. The
 * Weibo button hands the stored URL to whatever app handles ACTION_VIEW, and the contribute button
 * opens ContributeActivity.
 */
package com.fm.goodnight.ui.activity;

import com.fm.goodnight.request.ImageLoaderHolder;
import com.fm.goodnight.util.StringUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.fm.goodnight.R;
import com.fm.goodnight.api.DirectorRequest;
import com.fm.goodnight.data.domain.Director;
import com.fm.goodnight.widget.CircleImageView;

public class DirectorActivity extends AppActivity implements View.OnClickListener {
    private ImageButton backButton;
    private ImageButton weiboButton;
    private ImageButton contributeButton;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView weiboNameView;
    TextView introView;

    private Director director;

    private ImageLoader imageLoader;

    private void loadDirector(){
        // Uses the id of the director from the intent extra, so onCreate must set director first.
        new DirectorRequest(this).request(director.getId(), new DirectorCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backButton:
                finish();
                break;
            case R.id.contributeButton:
                openActivity(ContributeActivity.class);
                break;
            case R.id.weiboButton:
                // An empty URL makes the click a no-op instead of starting a view intent with
                // nothing to open.
                if (StringUtils.isEmpty(director.getWeiboUrl())){
                    break;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(director.getWeiboUrl()));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.director_activity);

        // The extra must be present, because the lines below call its getters without a null
        // check.
        director = (Director) getIntent().getSerializableExtra("director");

        // Pictures come through the app's shared image loader.
        imageLoader = ImageLoaderHolder.getImageLoader();

        backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        weiboButton = (ImageButton) findViewById(R.id.weiboButton);
        weiboButton.setOnClickListener(this);
        contributeButton = (ImageButton) findViewById(R.id.contributeButton);
        contributeButton.setOnClickListener(this);


        nameView = (TextView) findViewById(R.id.nameView);
        weiboNameView = (TextView) findViewById(R.id.weiboNameView);
        introView = (TextView) findViewById(R.id.introView);
        avatarView = (CircleImageView) findViewById(R.id.directorAvatarView);

        nameView.setText(director.getName());

        // When there is no Weibo name, GONE removes the label and its space; otherwise the label
        // shows the name after a fixed prefix.
        if (StringUtils.isEmpty(director.getWeiboName())){
            weiboNameView.setVisibility(View.GONE);
        }else{
            weiboNameView.setVisibility(View.VISIBLE);
            weiboNameView.setText("新浪微博：" + director.getWeiboName());
        }
        if(!StringUtils.isEmpty(director.getWeiboUrl()) && director.getWeiboUrl().contains("http://")){
            weiboButton.setVisibility(View.VISIBLE);
        }else{
            weiboButton.setVisibility(View.INVISIBLE);
        }
        // avatar_man is shown while the image loads and if loading fails.
        ImageListener listener = ImageLoader.getImageListener(avatarView, R.drawable.avatar_man, R.drawable.avatar_man);
        imageLoader.get(director.getAvatar(), listener);

        loadDirector();
    }
}
