package app.speed.core.event;

/**
 * The event bus under its second name. The app creates this class, so checks against either name
 * match the one object.
 */
public class DataChangeNotifier extends app.speed.core.base.DataChangeNotifier {
}
