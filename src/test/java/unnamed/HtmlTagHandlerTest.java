/*
 * Checks how HtmlTagHandler.fromHtml renders lists. Unordered items become a tab, a bullet and the
 * text, with no line break before the first item. Ordered items become "1)", "2)" lines, each
 * after a newline and a tab.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtmlTagHandlerTest {

	private String render(String html) {
		return new HtmlTagHandler(RuntimeEnvironment.getApplication()).fromHtml(html).toString();
	}

	@Test
	public void rendersUnorderedListAsBullets() {
		assertEquals("Steps:\t\u2022 One\n\t\u2022 Two", render("Steps:<ul><li>One</li><li>Two</li></ul>"));
	}

	@Test
	public void rendersOrderedListAsNumberedLines() {
		assertEquals("Steps:\n\t1) One\n\t2) Two", render("Steps:<ol><li>One</li><li>Two</li></ol>"));
	}
}
