/*
 * Groups one wall post with the list of its comments.
 */
package com.calneren.datastructures;

import com.calneren.realm.WallPost;

import java.util.List;

public class ForumThreadObject {

    public WallPost wall_post;
    public List<CommentDataStruct> comments;

}
