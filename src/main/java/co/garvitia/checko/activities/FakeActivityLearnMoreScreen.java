package co.garvitia.checko.activities;

/**
 * The learn-more screen of the 3D-not-detected result (a product judged fake for want of the tag's
 * 3D feature): the 3D learn-more screen.
 */
public class FakeActivityLearnMoreScreen extends ThreeDNotDetectedLearnMoreScreen {
}
