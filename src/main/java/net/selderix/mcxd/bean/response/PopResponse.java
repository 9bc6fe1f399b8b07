package net.selderix.mcxd.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * The pop-ups to show after start: campaign pop-ups with and without buttons, and new-feature
 * introductions. Each is handed to Flutter as a map; its actions say what a tapped button does.
 */
public class PopResponse extends Response {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ActivityPopBean activity_pop;
        private List<IntroducePopBean> introduce_pop;

        public ActivityPopBean getActivity_pop() {
            return activity_pop;
        }

        public List<IntroducePopBean> getIntroduce_pop() {
            return introduce_pop;
        }

        /** What a button of a pop-up does: its name, kind (noRemind, ...) and the page to open. */
        public static class ActionsBean {
            private String action_name;
            private String action_type;
            private String route;
            private HashMap<String, Object> params = new HashMap<>();

            public String getActionName() {
                return action_name;
            }

            public String getActionType() {
                return action_type;
            }

            public String getRoute() {
                return route;
            }

            public HashMap<String, Object> getParams() {
                return params;
            }
        }

        /** A pop-up: its campaign id, texts and picture, and its buttons' actions. */
        public static class PopBean {
            @SerializedName("activity_id")
            private String activityId;
            private String title;
            private String content;
            private String image;
            private List<ActionsBean> actions;
            private transient boolean showed;

            public String getActivityId() {
                return activityId;
            }

            public List<ActionsBean> getActions() {
                return actions;
            }

            public boolean isShowed() {
                return showed;
            }

            public void setShowed(boolean showed) {
                this.showed = showed;
            }
        }

        public static class IntroducePopBean extends PopBean {
        }

        public static class ActivityPopBean {
            private List<PopWithButtonBean> pop_with_button;
            private List<PopWithoutButtonBean> pop_without_button;

            public List<PopWithButtonBean> getPop_with_button() {
                return pop_with_button;
            }

            public List<PopWithoutButtonBean> getPop_without_button() {
                return pop_without_button;
            }

            public static class PopWithButtonBean extends PopBean {
            }

            public static class PopWithoutButtonBean extends PopBean {
            }
        }
    }
}
