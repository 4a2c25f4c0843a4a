/*
 * Extends Result with two comment lists for a project: finished comments with scores, text and
 * pictures, and pending ones that carry a comment id.
 */
package com.almera.jianmate.model.response.DecorationProject;

import com.almera.jianmate.model.response.Result;

import java.io.Serializable;
import java.util.List;

/**
 * Silences unused and weaker-access warnings, as the public fields are not read anywhere inside
 * this class.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ProjectCommentResult extends Result {
    public List<DoneComment> done_comment;

    public List<StayComment> stay_comment;

    // Finished comment; each picture is a nested Pic with an original and a thumbnail URL, and
    // both levels implement Serializable.
    public class DoneComment implements Serializable {
        public String type;
        public String phase_type_name;
        public String face;
        public List<Pic> arr_pic;
        public String user_name;
        public String update_time;
        public String star_num;
        public String content;
        public String work_score;
        public String service_score;
        public String user_face;
        public String name;

        public class Pic implements Serializable {
            public String org_url;
            public String thumb_url;
        }
    }

    // Pending comment: unlike DoneComment it carries comment_id and phase_type but no scores, text
    // or pictures.
    public class StayComment implements Serializable {
        public String comment_id;
        public String type;
        public String phase_type;
        public String name;
        public String phase_type_name;
        public String face;
    }
}
