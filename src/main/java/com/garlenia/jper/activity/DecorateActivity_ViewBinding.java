/*
 * Wires DecorateActivity's layout into that activity's fields and routes its click and touch
 * events back to the activity's handlers. The constructor looks up every view by id under the
 * given root. It stores the views in fields on the target and attaches listeners that forward to
 * onClick, onClickNavi or onTouch. It keeps its own references to every view that got a listener,
 * so unbind can later detach those listeners and null every field it filled. Construction must
 * come first, and unbind may run only once; a second call throws because target is already null.
 */
package com.garlenia.jper.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlenia.jper.R;
import com.garlenia.jper.view.CircleProgressBar;
import com.garlenia.jper.view.ColorSeekBar;
import com.garlenia.jper.view.FrameLineView;
import com.garlenia.jper.view.JPVideoSurfaceView_V2;
import com.garlenia.jper.view.MultipleVideoLineView;
import com.garlenia.jper.view.TipView;
import com.garlenia.jper.view.VideoTimeLineControlView;
import com.garlenia.jper.view.graph.GraphContainerLayout;
import com.garlenia.jper.view.seekbar.CrystalRangeSeekbar;
import com.garlenia.jper.view.seekbar.CrystalSeekbar;

/**
 * Implements butterknife's Unbinder so the owner can reverse this binding with one call. T is
 * bounded by DecorateActivity, so the same binding also serves any subclass, since it only touches
 * fields and methods declared on DecorateActivity.
 */
public class DecorateActivity_ViewBinding<T extends DecorateActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared at the end of unbind. A null value here is the only
     * signal that unbind has already run.
     */
    protected T target;

    /**
     * The thirteen view fields hold each view that received a listener, so unbind can remove
     * exactly those listeners. Some of these views are also stored on the target. Others, such as
     * the navigation and back/next buttons, exist only here because the activity declares no field
     * for them.
     */
    private View view2131296511;
    private View view2131296757;
    private View view2131296336;
    private View view2131296479;
    private View view2131296514;
    private View view2131296718;
    private View view2131296475;
    private View view2131296510;
    private View view2131296717;
    private View view2131296507;
    private View view2131296346;
    private View view2131296725;
    private View view2131296310;

    /**
     * Binding happens in source order. If any required id is missing, or a view has the wrong
     * class, an exception is thrown part way through. The target is then left with only the
     * earlier fields assigned, and no Unbinder is returned to clear them.
     */
    public DecorateActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step. The quoted description
        // is used only in the exception message, so it names which field failed when the layout
        // lacks this id.
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleLayout'", RelativeLayout.class);
        target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", RelativeLayout.class);
        target.filterBar = Utils.findRequiredViewAsType(source, R.id.filter_recycler_view, "field 'filterBar'", RecyclerView.class);
        target.graphMaterialPage = Utils.findRequiredViewAsType(source, R.id.graph_material_page, "field 'graphMaterialPage'", LinearLayout.class);
        target.graphPageIndicator = Utils.findRequiredViewAsType(source, R.id.graph_page_indicator, "field 'graphPageIndicator'", RecyclerView.class);
        target.graphPageViewPager = Utils.findRequiredViewAsType(source, R.id.graph_page_view_pager, "field 'graphPageViewPager'", ViewPager.class);
        target.graphAttributeLayout = Utils.findRequiredViewAsType(source, R.id.layout_graph_attribute, "field 'graphAttributeLayout'", LinearLayout.class);
        // For views that have both a field and a handler, the lookup happens once into the local
        // view field. That same object is then cast into the target's field and given the
        // listener, so the field and the listener always refer to one view instance.
        view2131296511 = Utils.findRequiredView(source, R.id.graph_container, "field 'graphContainer' and method 'onClick'");
        target.graphContainer = Utils.castView(view2131296511, R.id.graph_container, "field 'graphContainer'", GraphContainerLayout.class);
        // The debouncing listener filters clicks that arrive in quick succession before calling
        // doClick. The anonymous class captures the final target, so each click goes to
        // target.onClick with this view as the argument.
        view2131296511.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Declared as the general ViewGroup type, so any container class in the layout for this id
        // passes the cast.
        target.cover_container = Utils.findRequiredViewAsType(source, R.id.cover_container, "field 'cover_container'", ViewGroup.class);
        // Plain findRequiredView performs no cast, so the target field receives the view as a bare
        // View whatever its actual class is.
        target.musicLayout = Utils.findRequiredView(source, R.id.layout_music, "field 'musicLayout'");
        target.playerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'playerView'", JPVideoSurfaceView_V2.class);
        target.graphAttrTitle = Utils.findRequiredViewAsType(source, R.id.graph_attr_title, "field 'graphAttrTitle'", TextView.class);
        target.bgColorLayout = Utils.findRequiredViewAsType(source, R.id.bg_color_layout, "field 'bgColorLayout'", LinearLayout.class);
        target.textColorLayout = Utils.findRequiredViewAsType(source, R.id.text_color_layout, "field 'textColorLayout'", LinearLayout.class);
        target.fontLayout = Utils.findRequiredViewAsType(source, R.id.font_layout, "field 'fontLayout'", LinearLayout.class);
        target.fontSizeLayout = Utils.findRequiredViewAsType(source, R.id.font_size_layout, "field 'fontSizeLayout'", LinearLayout.class);
        target.logoLayout = Utils.findRequiredViewAsType(source, R.id.logo_layout, "field 'logoLayout'", LinearLayout.class);
        target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.timeController = Utils.findRequiredViewAsType(source, R.id.time_controller, "field 'timeController'", CrystalRangeSeekbar.class);
        target.fontSizeController = Utils.findRequiredViewAsType(source, R.id.font_size_controller, "field 'fontSizeController'", CrystalSeekbar.class);
        target.bgColorPicker = Utils.findRequiredViewAsType(source, R.id.bg_color_picker, "field 'bgColorPicker'", ColorSeekBar.class);
        target.textColorPicker = Utils.findRequiredViewAsType(source, R.id.text_color_picker, "field 'textColorPicker'", ColorSeekBar.class);
        target.fontBar = Utils.findRequiredViewAsType(source, R.id.font_recycler_view, "field 'fontBar'", RecyclerView.class);
        target.logoBar = Utils.findRequiredViewAsType(source, R.id.logo_recycler_view, "field 'logoBar'", RecyclerView.class);
        target.currentLogo = Utils.findRequiredViewAsType(source, R.id.current_logo, "field 'currentLogo'", ImageView.class);
        // Like graph_container, play is both stored and wired to the shared onClick, so onClick
        // must tell them apart by the view it receives.
        view2131296757 = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onClick'");
        target.play = Utils.castView(view2131296757, R.id.play, "field 'play'", ImageView.class);
        view2131296757.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // audioProgress gets a touch listener instead of a click listener, and it is not
        // debounced. Every MotionEvent (down, move, up) reaches target.onTouch. Whatever that
        // method returns is passed straight back to Android. If it returns false on the down
        // event, the view receives no further events of that gesture.
        view2131296336 = Utils.findRequiredView(source, R.id.audioProgress, "field 'audioProgress' and method 'onTouch'");
        target.audioProgress = Utils.castView(view2131296336, R.id.audioProgress, "field 'audioProgress'", CircleProgressBar.class);
        view2131296336.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onTouch(v, event);
            }
        });
        // The recording time, button and delete views below are stored only; any listeners they
        // need must be set by the activity itself.
        target.audioRecordTime = Utils.findRequiredViewAsType(source, R.id.audio_record_time, "field 'audioRecordTime'", TextView.class);
        target.audioRecordBtn = Utils.findRequiredViewAsType(source, R.id.audio_record_btn, "field 'audioRecordBtn'", ImageView.class);
        target.deleteAudio = Utils.findRequiredViewAsType(source, R.id.delete_audio, "field 'deleteAudio'", ImageView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ImageView.class);
        target.audioFrameLine = Utils.findRequiredViewAsType(source, R.id.audio_frame_line, "field 'audioFrameLine'", FrameLineView.class);
        // These parent, child and line views are kept as bare View because only visibility or
        // layout is needed from them, and no cast is checked here.
        target.lay_musiclist_p = Utils.findRequiredView(source, R.id.lay_musiclist_p, "field 'lay_musiclist_p'");
        target.lay_soundlist_p = Utils.findRequiredView(source, R.id.lay_soundlist_p, "field 'lay_soundlist_p'");
        target.lay_recod_p = Utils.findRequiredView(source, R.id.lay_recod_p, "field 'lay_recod_p'");
        target.lay_musiclist_child = Utils.findRequiredView(source, R.id.lay_musiclist_child, "field 'lay_musiclist_child'");
        target.lay_soundlist_child = Utils.findRequiredView(source, R.id.lay_soundlist_child, "field 'lay_soundlist_child'");
        target.lay_recod_child = Utils.findRequiredView(source, R.id.lay_recod_child, "field 'lay_recod_child'");
        target.line_musiclist = Utils.findRequiredView(source, R.id.line_musiclist, "field 'line_musiclist'");
        target.line_soundlist = Utils.findRequiredView(source, R.id.line_soundlist, "field 'line_soundlist'");
        target.line_recod = Utils.findRequiredView(source, R.id.line_recod, "field 'line_recod'");
        target.txt_musiclist = Utils.findRequiredViewAsType(source, R.id.txt_musiclist, "field 'txt_musiclist'", TextView.class);
        target.txt_soundlist = Utils.findRequiredViewAsType(source, R.id.txt_soundlist, "field 'txt_soundlist'", TextView.class);
        target.txt_recod = Utils.findRequiredViewAsType(source, R.id.txt_recod, "field 'txt_recod'", TextView.class);
        target.lay_material_types_parent = Utils.findRequiredView(source, R.id.lay_material_types_parent, "field 'lay_material_types_parent'");
        target.lay_material_types_child = Utils.findRequiredView(source, R.id.lay_material_types_child, "field 'lay_material_types_child'");
        target.rly_material_types = Utils.findRequiredViewAsType(source, R.id.rly_material_types, "field 'rly_material_types'", RecyclerView.class);
        target.txt_material_types_name = Utils.findRequiredViewAsType(source, R.id.txt_material_types_name, "field 'txt_material_types_name'", TextView.class);
        target.txt_material_types_child_back = Utils.findRequiredViewAsType(source, R.id.txt_material_types_child_back, "field 'txt_material_types_child_back'", TextView.class);
        target.rly_sound = Utils.findRequiredViewAsType(source, R.id.rly_sound, "field 'rly_sound'", RecyclerView.class);
        target.rly_material_types_child = Utils.findRequiredViewAsType(source, R.id.rly_material_types_child, "field 'rly_material_types_child'", RecyclerView.class);
        // btn_sound_add, lay_sound_child and txt_sound_child_back are also bound without a type,
        // so the activity can only call View methods on them without its own cast.
        target.btn_sound_add = Utils.findRequiredView(source, R.id.btn_sound_add, "field 'btn_sound_add'");
        target.lay_sound_child = Utils.findRequiredView(source, R.id.lay_sound_child, "field 'lay_sound_child'");
        target.txt_sound_child_back = Utils.findRequiredView(source, R.id.txt_sound_child_back, "field 'txt_sound_child_back'");
        target.multipleVideoLineView = Utils.findRequiredViewAsType(source, R.id.multipleVideoLineView, "field 'multipleVideoLineView'", MultipleVideoLineView.class);
        target.lay_playingmisc = Utils.findRequiredView(source, R.id.lay_playingmisc, "field 'lay_playingmisc'");
        target.txt_playmusci_name = Utils.findRequiredViewAsType(source, R.id.txt_playmusci_name, "field 'txt_playmusci_name'", TextView.class);
        target.txt_playmusci_time = Utils.findRequiredViewAsType(source, R.id.txt_playmusci_time, "field 'txt_playmusci_time'", TextView.class);
        target.img_delete_musci = Utils.findRequiredView(source, R.id.img_delete_musci, "field 'img_delete_musci'");
        target.txt_add_misc_tip = Utils.findRequiredView(source, R.id.txt_add_misc_tip, "field 'txt_add_misc_tip'");
        target.lay_playingsound = Utils.findRequiredView(source, R.id.lay_playingsound, "field 'lay_playingsound'");
        target.txt_playsound_name = Utils.findRequiredViewAsType(source, R.id.txt_playsound_name, "field 'txt_playsound_name'", TextView.class);
        target.img_delete_sound = Utils.findRequiredView(source, R.id.img_delete_sound, "field 'img_delete_sound'");
        target.txt_add_sound_tip = Utils.findRequiredView(source, R.id.txt_add_sound_tip, "field 'txt_add_sound_tip'");
        // The timeline control, the three TipView hints and the tool layouts are stored without
        // listeners; their interaction is handled inside those views or by the activity.
        target.lay_VideoTimeLineControlView = Utils.findRequiredViewAsType(source, R.id.lay_VideoTimeLineControlView, "field 'lay_VideoTimeLineControlView'", VideoTimeLineControlView.class);
        target.tip_filter_navi = Utils.findRequiredViewAsType(source, R.id.tip_filter_navi, "field 'tip_filter_navi'", TipView.class);
        target.tip_graph_navi = Utils.findRequiredViewAsType(source, R.id.tip_graph_navi, "field 'tip_graph_navi'", TipView.class);
        target.tip_music = Utils.findRequiredViewAsType(source, R.id.tip_music, "field 'tip_music'", TipView.class);
        target.lay_tip_main = Utils.findRequiredView(source, R.id.lay_tip_main, "field 'lay_tip_main'");
        target.layout_tool = Utils.findRequiredView(source, R.id.layout_tool, "field 'layout_tool'");
        // ClickRelativeLayout is resolved without an import, so it must live in this package. The
        // cast fails at bind time if the layout uses another class for lay_firstPage.
        target.lay_firstPage = Utils.findRequiredViewAsType(source, R.id.lay_firstPage, "field 'lay_firstPage'", ClickRelativeLayout.class);
        target.start_time_sound = Utils.findRequiredViewAsType(source, R.id.start_time_sound, "field 'start_time_sound'", TextView.class);
        target.end_time_sound = Utils.findRequiredViewAsType(source, R.id.end_time_sound, "field 'end_time_sound'", TextView.class);
        // The sound range seekbar and its two time labels mirror timeController with startTime and
        // endTime, but as a separate set for sound clips.
        target.time_controller_sound = Utils.findRequiredViewAsType(source, R.id.time_controller_sound, "field 'time_controller_sound'", CrystalRangeSeekbar.class);

        // From here on, views are looked up only to attach a handler and get no field on the
        // target. The three navigation tabs and the four confirm buttons all call the single
        // onClickNavi. For example, a tap on music_navi arrives as onClickNavi(v) with v.getId()
        // equal to R.id.music_navi, and the activity must branch on that id.
        view2131296479 = Utils.findRequiredView(source, R.id.filter_navi, "method 'onClickNavi'");
        view2131296479.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        view2131296514 = Utils.findRequiredView(source, R.id.graph_navi, "method 'onClickNavi'");
        view2131296514.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        view2131296718 = Utils.findRequiredView(source, R.id.music_navi, "method 'onClickNavi'");
        view2131296718.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        // The confirm buttons share onClickNavi with the tabs, so a confirm tap and a tab tap
        // reach the same method and differ only by id.
        view2131296475 = Utils.findRequiredView(source, R.id.filter_confirm, "method 'onClickNavi'");
        view2131296475.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        view2131296510 = Utils.findRequiredView(source, R.id.graph_confirm, "method 'onClickNavi'");
        view2131296510.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        view2131296717 = Utils.findRequiredView(source, R.id.music_confirm, "method 'onClickNavi'");
        view2131296717.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });
        // graph_attr_confirm is the fourth confirm button routed to onClickNavi, alongside
        // filter_confirm, graph_confirm and music_confirm.
        view2131296507 = Utils.findRequiredView(source, R.id.graph_attr_confirm, "method 'onClickNavi'");
        view2131296507.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNavi(v);
            }
        });

        // back, next and add_logo join graph_container and play on onClick. That makes five views
        // whose handling depends on the id branch inside that one method.
        view2131296346 = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        view2131296346.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view2131296725 = Utils.findRequiredView(source, R.id.next, "method 'onClick'");
        view2131296725.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // add_logo is the last listener attached, and its view field is also the last one detached
        // and nulled in unbind.
        view2131296310 = Utils.findRequiredView(source, R.id.add_logo, "method 'onClick'");
        view2131296310.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Reverses the constructor in three steps: it nulls every target field, detaches each listener
     * and drops its view reference, then clears target. Calling it twice is an error rather than a
     * no-op.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // Reads the local copy so the check and all the clearing below use one consistent
        // reference. The exception is the only guard against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this, the activity's bound fields are all null, so any handler or callback that
        // touches them later will fail with a NullPointerException rather than reach stale views.
        target.titleLayout = null;
        target.filterLayout = null;
        target.filterBar = null;
        target.graphMaterialPage = null;
        target.graphPageIndicator = null;
        target.graphPageViewPager = null;
        target.graphAttributeLayout = null;
        target.graphContainer = null;
        target.cover_container = null;
        target.musicLayout = null;
        target.playerView = null;
        target.graphAttrTitle = null;
        target.bgColorLayout = null;
        target.textColorLayout = null;
        target.fontLayout = null;
        target.fontSizeLayout = null;
        target.logoLayout = null;
        target.startTime = null;
        target.endTime = null;
        target.timeController = null;
        target.fontSizeController = null;
        target.bgColorPicker = null;
        target.textColorPicker = null;
        target.fontBar = null;
        target.logoBar = null;
        target.currentLogo = null;
        target.play = null;
        target.audioProgress = null;
        target.audioRecordTime = null;
        target.audioRecordBtn = null;
        target.deleteAudio = null;
        target.loadingLayout = null;
        target.loading = null;
        target.audioFrameLine = null;
        target.lay_musiclist_p = null;
        target.lay_soundlist_p = null;
        target.lay_recod_p = null;
        target.lay_musiclist_child = null;
        target.lay_soundlist_child = null;
        target.lay_recod_child = null;
        target.line_musiclist = null;
        target.line_soundlist = null;
        target.line_recod = null;
        target.txt_musiclist = null;
        target.txt_soundlist = null;
        target.txt_recod = null;
        target.lay_material_types_parent = null;
        target.lay_material_types_child = null;
        target.rly_material_types = null;
        target.txt_material_types_name = null;
        target.txt_material_types_child_back = null;
        target.rly_sound = null;
        target.rly_material_types_child = null;
        target.btn_sound_add = null;
        target.lay_sound_child = null;
        target.txt_sound_child_back = null;
        target.multipleVideoLineView = null;
        target.lay_playingmisc = null;
        target.txt_playmusci_name = null;
        target.txt_playmusci_time = null;
        target.img_delete_musci = null;
        target.txt_add_misc_tip = null;
        target.lay_playingsound = null;
        target.txt_playsound_name = null;
        target.img_delete_sound = null;
        target.txt_add_sound_tip = null;
        target.lay_VideoTimeLineControlView = null;
        target.tip_filter_navi = null;
        target.tip_graph_navi = null;
        target.tip_music = null;
        target.lay_tip_main = null;
        target.layout_tool = null;
        target.lay_firstPage = null;
        target.start_time_sound = null;
        target.end_time_sound = null;
        target.time_controller_sound = null;

        // Each listener is an anonymous class that captures target. Removing it stops the view
        // from keeping the activity reachable and stops late events from reaching a torn-down
        // activity. The field is then nulled so this binding holds no views either.
        view2131296511.setOnClickListener(null);
        view2131296511 = null;
        view2131296757.setOnClickListener(null);
        view2131296757 = null;
        // audioProgress used a touch listener, so it is cleared with setOnTouchListener; clearing
        // the click listener here would leave the touch forwarding in place.
        view2131296336.setOnTouchListener(null);
        view2131296336 = null;
        view2131296479.setOnClickListener(null);
        view2131296479 = null;
        view2131296514.setOnClickListener(null);
        view2131296514 = null;
        view2131296718.setOnClickListener(null);
        view2131296718 = null;
        view2131296475.setOnClickListener(null);
        view2131296475 = null;
        view2131296510.setOnClickListener(null);
        view2131296510 = null;
        view2131296717.setOnClickListener(null);
        view2131296717 = null;
        view2131296507.setOnClickListener(null);
        view2131296507 = null;
        view2131296346.setOnClickListener(null);
        view2131296346 = null;
        view2131296725.setOnClickListener(null);
        view2131296725 = null;
        view2131296310.setOnClickListener(null);
        view2131296310 = null;

        // Done last, so the view fields above are already released. It also arms the
        // already-cleared check for any later call.
        this.target = null;
    }
}
