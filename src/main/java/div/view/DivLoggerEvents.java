/*
 * Static hooks that take a Div2Logger, the Div2View and the details of one event, and hold no
 * state, so calls may come in any order. Only five of them act: the click, double-click,
 * long-click, view-disappeared and view-shown hooks call the Div2Logger method of the same kind
 * with the view, resolver, target view and div, and drop the trailing type string. Every other
 * hook has an empty body and ignores its arguments.
 */
package div.view;

import M3.E7;
import M3.Gm;
import M3.H0_2;
import M3.J9;
import M3.X7;
import M3.yd;

import android.view.View;

import com.yandex.div.core.Div2Logger;
import com.yandex.div.core.view2.Div2View;
import com.yandex.div.json.expressions.ExpressionResolver;

public abstract class DivLoggerEvents {

    /**
     * Empty body: the state id and state div are ignored and the logger is never called.
     */
    public static void logStateChanged(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, int stateId, H0_2 divState) {
    }
    
    /**
     * Empty body, so no animation event reaches the logger.
     */
    public static void logAnimationStart(Div2Logger div2Logger, Div2View div2View, E7 div, E7 animation, String type, String reason) {
    }
    
    public static void logFocusChanged(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div) {
    }
    
    /**
     * The only call made is logger.logClick; the type argument is not passed on, so clicks of
     * different types are logged alike.
     */
    public static void logClick(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, String type) {
        div2Logger.logClick(div2View, expressionResolver, view, div);
    }
    
    public static void logHoverStart(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div) {
    }
    
    public static void logDoubleClick(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, String type) {
        // Forwards the same way as logClick, calling logDoubleClick with the same four arguments
        // and dropping type.
        div2Logger.logDoubleClick(div2View, expressionResolver, view, div);
    }
    
    public static void logSwipe(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, boolean vertical) {
    }
    
    public static void logTransitionStart(Div2Logger div2Logger, Div2View div2View, String type) {
    }
    
    public static void logTransitionEnd(Div2Logger div2Logger, Div2View div2View, String type) {
    }
    
    /**
     * Empty body; the variable id, hash and type are all ignored.
     */
    public static void logVariableChange(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, J9 div, int variableId, int variableHash, String type) {
    }
    
    /**
     * Render start and logRenderEnd below are both no-ops, so no render timing is logged.
     */
    public static void logRenderStart(Div2Logger div2Logger, Div2View div2View) {
    }
    
    public static void logHover(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, boolean hovered) {
    }
    
    public static void logSelect(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div) {
    }
    
    public static void logDragStart(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div) {
    }
    
    public static void logLongClick(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, String type) {
        // Forwards to logLongClick; the type string is dropped.
        div2Logger.logLongClick(div2View, expressionResolver, view, div);
    }
    
    public static void logTimerStart(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, yd div, int timerId, String type) {
    }
    
    public static void logTimerEnd(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, int timerId, String type, H0_2 div) {
    }
    
    public static void logStateEnter(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div, boolean enter) {
    }
    
    /**
     * Empty body; the scroll delta is ignored, null included.
     */
    public static void logScroll(Div2Logger div2Logger, Div2View div2View, View view, Float dx) {
    }
    
    public static void logFlingStart(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, H0_2 div) {
    }
    
    public static void logPageSelected(Div2Logger div2Logger, Div2View div2View, int mode) {
    }
    
    public static void logRenderEnd(Div2Logger div2Logger, Div2View div2View) {
    }
    
    public static void logLoadStart(Div2Logger div2Logger, Div2View div2View, H0_2 div) {
    }
    
    public static void logPageChange(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, X7 div) {
    }
    
    public static void logViewDisappeared(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, X7 div, String type) {
        // Forwards to logViewDisappeared with the X7 div; type is not passed.
        div2Logger.logViewDisappeared(div2View, expressionResolver, view, div);
    }
    
    public static void logViewShown(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, Gm div, String type) {
        // Forwards to logViewShown with the Gm div; logViewVisible below takes the same arguments
        // but does nothing.
        div2Logger.logViewShown(div2View, expressionResolver, view, div);
    }
    
    public static void logViewVisible(Div2Logger div2Logger, Div2View div2View, ExpressionResolver expressionResolver, View view, Gm div) {
    }
}
