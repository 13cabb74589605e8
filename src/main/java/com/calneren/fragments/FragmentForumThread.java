/*
 * Shows one discussion thread, either a wall post or an ICO post as chosen by the section
 * argument, as a flat list: the post first, then its comments indented by depth. Signed-in users
 * can also reply. loadThread fetches the post and the comment list together and rebuilds a tree in
 * rootComment and commentsById; refreshComments then flattens the part under parentId into the
 * adapter. Tapping a comment makes it the new root. Sending a comment posts it under the current
 * parentId, after which reloadThread fetches the comments again and scrolls to the new one. All
 * requests go into one CompositeDisposable that is cleared when the view is destroyed.
 */
package com.calneren.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calneren.R;
import com.calneren.util.LinkOpener;
import com.calneren.util.PrefsStore;
import com.calneren.datastructures.CommentDataStruct;
import com.calneren.datastructures.ICOPost;
import com.calneren.dialogs.DialogConfirmDelete;
import com.calneren.listeners.IndexListener;
import com.calneren.realm.WallPost;
import com.calneren.retrofit.ApiClient;
import com.calneren.wall.ForumThreadAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentForumThread extends Fragment {
    @BindView(R.id.activity_forum_thread_comment_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.activity_forum_thread_loading_ll)
    LinearLayout loadingLL;

    @BindView(R.id.activity_forum_thread_comment_et)
    EditText editText;

    /**
     * threadId, section and parentId come from the fragment arguments. A parentId of 0 means the
     * whole thread is shown; any other value is the id of the comment shown as the root, and also
     * the parent that a new comment is posted under.
     */
    Long threadId;
    Long parentId;
    private int section;
    /**
     * The fetched WallPost or ICOPost, placed first in the list when parentId is 0.
     */
    Object rootPost;
    ForumThreadAdapter adapter;
    /**
     * Tree built from the flat comment list. rootComment is a placeholder whose children are the
     * top-level comments, and commentsById maps each comment id to its node so replies can be
     * attached and any comment can become the shown root.
     */
    CommentDataStruct rootComment = new CommentDataStruct();
    HashMap<Long, CommentDataStruct> commentsById = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Values of the section argument; any other value makes loadThread start no request.
     */
    public static int SECTION_WALL = 0;
    public static int SECTION_ICO = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_forum_thread, container, false);
        ButterKnife.bind(this, root);

        // Arguments must be set. Absent keys fall back to id 0, the wall section and no parent,
        // and scrollToCommentId stays -1 unless the caller asks for a comment, which
        // refreshComments reads as no scroll.
        Bundle args = getArguments();
        threadId = args.getLong("id", 0);
        section = args.getInt("section", 0);
        parentId = args.getLong("parent_id", 0);
        long scrollToCommentId = -1;

        if (args.containsKey("scroll_to_comment")) {
            scrollToCommentId = args.getLong("scroll_to_comment");
        }

        // The adapter must exist before loadThread, whose callback fills it, and before the
        // username listener below is set on it.
        setupAdapter();
        loadThread(scrollToCommentId);

        SharedPreferences prefs = getContext().getSharedPreferences(PrefsStore.prefsName, Context.MODE_PRIVATE);

        // Without a stored username the field cannot take focus, so a tap shows the sign-in
        // message instead of opening the keyboard.
        if (!prefs.contains(PrefsStore.username)) {
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getContext(), "Please sign in to comment", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Signed-in users get a listener that turns a tapped username into a mention. For the
            // name x, the field first gains focus and then has "@x " added at the end of its text.
            adapter.setUsernameClickListener(s -> {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }

                editText.append("@" + s + " ");
            });
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes pending requests so their callbacks do not touch views that are gone;
        // unlike dispose, it leaves the container usable if the view is created again.
        disposables.clear();
    }

    @OnClick(R.id.activity_forum_thread_send_comment_button)
    void onClickSendButton() {
        sendComment();
    }

    /**
     * Rows are shown top to bottom in the order of adapter.items, and the click and long-click
     * callbacks receive a row index into that list.
     */
    private void setupAdapter() {
        adapter = new ForumThreadAdapter(getContext(), new ArrayList<>());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        adapter.setUsernameClickListener(s -> {
            //  Clicking a username
        });

        // A long press on a comment row asks for confirmation and then sends a delete request for
        // that comment's id; other row types are ignored.
        adapter.setLongClickListener((i -> {
            if (adapter.items.get(i) instanceof CommentDataStruct) {
                CommentDataStruct comment = (CommentDataStruct) adapter.items.get(i);

                FragmentManager fm = getChildFragmentManager();
                DialogConfirmDelete c = new DialogConfirmDelete();
                c.setListener((b -> {
                    if (b) {
                        disposables.add(ApiClient.getInstance(getContext()).deleteComment(getContext(), comment.id)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(simpleResponse -> {
                                    // On success the only visible effect is a toast with the
                                    // comment id and the server message.
                                    Toast.makeText(getContext(), (comment.id + " -" + simpleResponse.message), Toast.LENGTH_SHORT).show();
                                }, error -> {
                                    error.printStackTrace();
                                    Toast.makeText(getContext(), "Could not delete comment", Toast.LENGTH_SHORT).show();
                                }));
                    }
                }));

                c.show(fm, "Confirm Delete");


            }
        }));

        adapter.setClickListener(new IndexListener() {
            @Override
            public void onIndexSelected(int i) {
                try {
                    if (adapter.items.get(i) instanceof WallPost) {
                        WallPost wallPost = (WallPost) adapter.items.get(i);

                        // A wall post row opens its url when one is set and not empty.
                        if (wallPost.realmGet$url() != null && !wallPost.realmGet$url().isEmpty()) {
                            LinkOpener.openUrl(getActivity(), wallPost.realmGet$url());
                        }
                    } else if (adapter.items.get(i) instanceof CommentDataStruct) {
                        // Index 0 is always the current root row, either the post or the comment
                        // already shown as root, so tapping it does nothing.
                        if (i > 0) {
                            // Tapping a reply shows it as the root of the thread
                            CommentDataStruct comment = (CommentDataStruct) adapter.items.get(i);
                            // Changing parentId selects the new subtree for refreshComments and
                            // also makes later replies go under this comment.
                            FragmentForumThread.this.parentId = comment.id;

                            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out_and_fade);
                            fadeOut.setDuration(150);
                            // The list is rebuilt only when the fade-out ends, so the old rows
                            // disappear before the new subtree fades in.
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // -1 means there is no comment to scroll to.
                                    refreshComments(-1);

                                    Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in_and_fade_in);
                                    fadeIn.setDuration(150);
                                    recyclerView.startAnimation(fadeIn);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            recyclerView.startAnimation(fadeOut);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the tap, such as an index outside the list, is
                    // logged and the tap is ignored.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Blank or whitespace-only text is not sent.
     */
    private void sendComment() {
        if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
            // The text is HTML-escaped before sending, while the unescaped original is kept so it
            // can be put back in the field if the request fails. The field is cleared at once, so
            // a second tap finds it blank and sends nothing.
            String text = org.apache.commons.lang3.StringEscapeUtils.escapeHtml4((editText.getText().toString()));
            String original = editText.getText().toString();
            editText.setText("");

            disposables.add(ApiClient.getInstance(getContext()).postComment(getContext(), threadId, parentId, section, text)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(simpleResponse -> {
                        // The response data holds the id of the new comment, which becomes the
                        // scroll target for the reload.
                        int id = Integer.valueOf(simpleResponse.data);
                        reloadThread(id);
                    }, error -> {
                        error.printStackTrace();
                        editText.setText(original);
                        Toast.makeText(getContext(), "Could not post comment", Toast.LENGTH_SHORT).show();
                    }));
        }
    }

    /**
     * Pairs the post with its comment list so the two requests can be zipped into one result.
     */
    public class PostWithComments {
        public Object post;
        public List<CommentDataStruct> comments;

        public PostWithComments(Object post, List<CommentDataStruct> comments) {
            this.post = post;
            this.comments = comments;
        }
    }

    /**
     * Rebuilds the whole adapter list from the tree: the root row first, then every comment
     * beneath it, depth first. With parentId 0 the root row is the post. Otherwise it is the
     * chosen comment, which must be in commentsById, with its tier reset to 0 so it shows
     * unindented.
     */
    private void refreshComments(long scrollToCommentId) {
        adapter.items.clear();
        CommentDataStruct root;

        if (parentId == 0) {
            adapter.items.add(rootPost);
            root = rootComment;
        } else {
            root = commentsById.get(parentId);
            root.tier = 0;
            adapter.items.add(root);
        }

        addChildren(1, root);
        adapter.notifyDataSetChanged();

        // A negative id means no scroll, and an id not found in the list scrolls to index 0.
        if (scrollToCommentId >= 0) {
            int index = indexOfComment(scrollToCommentId);
            recyclerView.smoothScrollToPosition(index);
        }
    }

    /**
     * Linear search over the rows. Returns the row index of the matching comment, or 0 when the id
     * is negative or absent.
     */
    private int indexOfComment(long scrollToCommentId) {
        if (scrollToCommentId >= 0) {
            int index = 0;

            for (Object o : adapter.items) {
                if (o instanceof CommentDataStruct) {
                    CommentDataStruct comment = (CommentDataStruct) o;

                    if (comment.id == scrollToCommentId) {
                        return index;
                    }
                }

                index++;
            }
        }

        return 0;
    }

    /**
     * Appends children in pre-order, with tier as their depth. For example, a root whose children
     * are A and B, where A has a child C, gives the rows A at tier 1, C at tier 2 and B at tier 1
     * after the root row.
     */
    private void addChildren(int tier, CommentDataStruct root) {
        for (CommentDataStruct child : root.children) {
            child.tier = tier;
            adapter.items.add(child);

            if (!child.children.isEmpty()) {
                addChildren(tier + 1, child);
            }
        }
    }

    /**
     * The loading panel stays in front until the request ends. zip emits only after both the post
     * and the comments have arrived, and an error in either source goes to the error callback.
     */
    private void loadThread(final long scrollToCommentId) {
        loadingLL.bringToFront();
        Flowable<List<CommentDataStruct>> source1 = ApiClient.getInstance(getContext()).fetchComments(getContext(), threadId, section)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // Stays null for an unknown section, which the check below guards against.
        Flowable source2 = null;

        if (section == SECTION_WALL) {
            source2 = Flowable.zip(
                    ApiClient.getInstance(getContext()).fetchWallPost(getContext(), threadId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    source1,
                    new BiFunction<WallPost, List<CommentDataStruct>, PostWithComments>() {
                        @Override
                        public PostWithComments apply(WallPost wallPost, List<CommentDataStruct> comments) {
                            return new PostWithComments(wallPost, comments);
                        }
                    });
        } else if (section == SECTION_ICO) {
            source2 = Flowable.zip(
                    ApiClient.getInstance(getContext()).fetchIcoPost(getContext(), threadId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()),
                    source1,
                    new BiFunction<ICOPost, List<CommentDataStruct>, PostWithComments>() {
                        @Override
                        public PostWithComments apply(ICOPost post, List<CommentDataStruct> comments) {
                            return new PostWithComments(post, comments);
                        }
                    });
        }

        if (section == FragmentForumThread.SECTION_ICO || section == FragmentForumThread.SECTION_WALL) {
            disposables.add(source2.subscribe(new Consumer<PostWithComments>() {
                @Override
                public void accept(PostWithComments thread) {
                    //  Handle Comments
                    rootPost = thread.post;
                    // New objects on each load, so nodes from an earlier fetch are not carried
                    // over.
                    rootComment = new CommentDataStruct();
                    commentsById = new HashMap<>();

                    // Attaching a reply needs its parent to be in commentsById already, so this
                    // relies on parents coming before their replies in the list. Each comment is
                    // registered only after it has been attached.
                    for (CommentDataStruct comment : thread.comments) {
                        if (comment.parent_id == 0) {
                            rootComment.children.add(comment);
                        } else {
                            commentsById.get(comment.parent_id).children.add(comment);
                        }

                        commentsById.put(comment.id, comment);
                    }

                    refreshComments(scrollToCommentId);
                    loadingLL.setVisibility(View.GONE);
                    recyclerView.bringToFront();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    error.printStackTrace();
                    // On error the loading panel is hidden and the list stays as it was.
                    loadingLL.setVisibility(View.GONE);
                    recyclerView.bringToFront();
                }
            }));

        }
    }

    /**
     * Fetches only the comments and rebuilds the tree the same way loadThread does, keeping
     * rootPost and the current parentId, then scrolls to the given comment id.
     */
    private void reloadThread(final int scrollToCommentId) {
        loadingLL.bringToFront();
        disposables.add(ApiClient.getInstance(getContext()).fetchComments(getContext(), threadId, section)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cs -> {
                    //  Handle Comments
                    rootComment = new CommentDataStruct();
                    commentsById = new HashMap<>();

                    for (CommentDataStruct comment : cs) {
                        if (comment.parent_id == 0) {
                            rootComment.children.add(comment);
                        } else {
                            commentsById.get(comment.parent_id).children.add(comment);
                        }

                        commentsById.put(comment.id, comment);
                    }

                    refreshComments(scrollToCommentId);
                    loadingLL.setVisibility(View.GONE);
                    recyclerView.bringToFront();
                }, error -> {
                    error.printStackTrace();
                    loadingLL.setVisibility(View.GONE);
                    recyclerView.bringToFront();
                }));
    }
}
