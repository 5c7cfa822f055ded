/*
 * Copies the app's generated R resource IDs into public static fields of bean classes from the
 * tang.basic.model package, so code there can reach this app's resources through those fields. Get
 * is the only method and keeps no state of its own; the beans' static fields are the shared state
 * it fills. It has to run before anything reads those fields, and calling it again just writes the
 * same IDs a second time.
 */
package tang.huayizu.model;

import tang.basic.model.ActivityStartBean;
import tang.basic.model.CameraBean;
import tang.basic.model.FlipImageBean;
import tang.basic.model.MaterialSwitch;
import tang.basic.model.PolygonImageViewBean;
import tang.basic.model.RoundAngleBean;
import tang.basic.model.StaggeredGridViewBean;

import www.huayizu.R;

public class Resources {
    /**
     * Each assignment is independent, so their order does not matter; a bean field keeps whatever
     * it held before until this method runs.
     */
    public static void Get() {
        //FlipImageView
        FlipImageBean.default_fiv_duration= R.integer.default_fiv_duration;
        FlipImageBean.default_fiv_rotations=R.integer.default_fiv_rotations;
        FlipImageBean.default_fiv_isAnimated=R.bool.default_fiv_isAnimated;
        FlipImageBean.default_fiv_isFlipped=R.bool.default_fiv_isFlipped;
        FlipImageBean.default_fiv_isRotationReversed=R.bool.default_fiv_isRotationReversed;
        // R.styleable.FlipImageView is the int array of attribute IDs that obtainStyledAttributes
        // takes; each FlipImageView_* value below is an index into that array, used to read one
        // attribute from the resulting TypedArray.
        FlipImageBean.FlipImageView=R.styleable.FlipImageView;
        FlipImageBean.FlipImageView_isAnimated=R.styleable.FlipImageView_isAnimated;
        FlipImageBean.FlipImageView_isFlipped=R.styleable.FlipImageView_isFlipped;
        FlipImageBean.FlipImageView_flipDrawable=R.styleable.FlipImageView_flipDrawable;
        FlipImageBean.FlipImageView_flipDuration=R.styleable.FlipImageView_flipDuration;
        FlipImageBean.FlipImageView_flipInterpolator=R.styleable.FlipImageView_flipInterpolator;
        FlipImageBean.FlipImageView_flipRotations=R.styleable.FlipImageView_flipRotations;
        FlipImageBean.FlipImageView_reverseRotation=R.styleable.FlipImageView_reverseRotation;

        //Progress bar
        FlipImageBean.CircularProgress=R.styleable.CircularProgress;
        // borderWidth holds the index CircularProgress_borderWidth, which only means something
        // with a TypedArray obtained from the CircularProgress array above.
        FlipImageBean.borderWidth=R.styleable.CircularProgress_borderWidth;
        FlipImageBean.widgit_wating=R.layout.widgit_wating;
        FlipImageBean.shadow_left=R.drawable.shadow_left;


        //StaggeredGridView
        StaggeredGridViewBean.StaggeredGridView=R.styleable.StaggeredGridView;
        StaggeredGridViewBean.column_count_portrait=R.styleable.StaggeredGridView_column_count_portrait;
        StaggeredGridViewBean.column_count_landscape=R.styleable.StaggeredGridView_column_count_landscape;
        StaggeredGridViewBean.item_margin=R.styleable.StaggeredGridView_item_margin;
        StaggeredGridViewBean.grid_paddingLeft=R.styleable.StaggeredGridView_grid_paddingLeft;
        StaggeredGridViewBean.grid_paddingRight=R.styleable.StaggeredGridView_grid_paddingRight;
        StaggeredGridViewBean.grid_paddingTop=R.styleable.StaggeredGridView_grid_paddingTop;
        StaggeredGridViewBean.grid_paddingBottom=R.styleable.StaggeredGridView_grid_paddingBottom;

        //CircularImage view
        RoundAngleBean.CircleImageView=R.styleable.CircleImageView;
        RoundAngleBean.border_width=R.styleable.CircleImageView_border_width;
        RoundAngleBean.border_color=R.styleable.CircleImageView_border_color;
        RoundAngleBean.border_overlay=R.styleable.CircleImageView_border_overlay;

        //materialAnimatedSwitch
        MaterialSwitch.icon_size= R.dimen.icon_size;
        MaterialSwitch.animation_duration=R.integer.animation_duration;
        MaterialSwitch.alpha_animation_duration=R.integer.alpha_animation_duration;
        MaterialSwitch.animation_curvature_compensation=R.integer.animation_curvature_compensation;
        MaterialSwitch.exitXAnimationStart=R.dimen.exitXAnimationStart;
        MaterialSwitch.exitYAnimatorFinish=R.dimen.exitYAnimatorFinish;
        MaterialSwitch.enterYAnimationStart=R.dimen.enterYAnimationStart;
        MaterialSwitch.ball_radius=R.dimen.ball_radius;
        MaterialSwitch.exitAnimator=R.integer.exitAnimator;
        MaterialSwitch.enterAnimationStartValue=R.dimen.enterAnimationStartValue;
        MaterialSwitch.exitAnimationExitValue=R.dimen.exitAnimationExitValue;
        MaterialSwitch.margin=R.dimen.margin;

        MaterialSwitch.materialAnimatedSwitch=R.styleable.materialAnimatedSwitch;
        MaterialSwitch.base_release_color=R.styleable.materialAnimatedSwitch_base_release_color;
        MaterialSwitch.base_press_color=R.styleable.materialAnimatedSwitch_base_press_color;
        MaterialSwitch.ball_press_color=R.styleable.materialAnimatedSwitch_ball_press_color;
        MaterialSwitch.icon_press=R.styleable.materialAnimatedSwitch_icon_press;
        // The two drawable IDs mixed in with the styleable indexes are direct drawable references,
        // not attribute positions, so they cannot index the TypedArray.
        MaterialSwitch.tack_save_button_32_blue=R.drawable.tack_save_button_32_blue;
        MaterialSwitch.icon_release=R.styleable.materialAnimatedSwitch_icon_release;
        MaterialSwitch.tack_save_button_32_white=R.drawable.tack_save_button_32_white;
        MaterialSwitch.ball_release_color=R.styleable.materialAnimatedSwitch_ball_release_color;

        //CameraBean
        CameraBean.camera_crop_width=R.drawable.camera_crop_width;
        CameraBean.camera_crop_height=R.drawable.camera_crop_height;
        CameraBean.indicator_autocrop=R.drawable.indicator_autocrop;
        CameraBean.cropimage=R.layout.cropimage;
        CameraBean.cropimage_image=R.id.image;
        CameraBean.cropimage_discard=R.id.discard;
        CameraBean.cropimage_rotate=R.id.rotate;
        CameraBean.cropimage_save=R.id.save;
        // A style resource ID, the kind a Dialog constructor takes as its theme argument.
        CameraBean.MyDialog=R.style.MyDialog;
        CameraBean.head_set_choice=R.layout.head_set_choice;
        CameraBean.take_pictures=R.id.take_pictures;
        CameraBean.select_cancel=R.id.select_cancel;
        CameraBean.select_photo=R.id.select_photo;
        CameraBean.take_pictures_layout=R.id.take_pictures_layout;
        CameraBean.select_photo_layout=R.id.select_photo_layout;

        //ActivityStartBean
        ActivityStartBean.txt_sms=R.string.txt_sms;
        // The in_from_right and out_to_left fields receive the zoom_enter and zoom_exit animation
        // IDs.
        ActivityStartBean.in_from_right=R.anim.zoom_enter;
        ActivityStartBean.out_to_left=R.anim.zoom_exit;

        //PolygonImageViewBean
        PolygonImageViewBean.polygonImageViewStyle=R.attr.polygonImageViewStyle;
        PolygonImageViewBean.PolygonImageView=R.styleable.PolygonImageView;
        PolygonImageViewBean.poly_rotation_angle=R.styleable.PolygonImageView_poly_rotation_angle;
        PolygonImageViewBean.poly_vertices=R.styleable.PolygonImageView_poly_vertices;
        PolygonImageViewBean.poly_corner_radius=R.styleable.PolygonImageView_poly_corner_radius;
        PolygonImageViewBean.poly_shadow=R.styleable.PolygonImageView_poly_shadow;
        PolygonImageViewBean.poly_shadow_color=R.styleable.PolygonImageView_poly_shadow_color;
        PolygonImageViewBean.poly_border=R.styleable.PolygonImageView_poly_border;
        PolygonImageViewBean.poly_border_color=R.styleable.PolygonImageView_poly_border_color;
        PolygonImageViewBean.poly_border_width=R.styleable.PolygonImageView_poly_border_width;
    }
}
