/*
 * Writes the optional mobileAppearance element of the context XML, with one text child for each
 * colour or image link of the input context's mobile appearance. Unlike the agent serializer, its
 * constructor only calls the inherited constructor and runs no connector or field check.
 */
package br.com.alrorel.umov.eca.serializer;

import br.com.alrorel.umov.eca.connector.Connector;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.exception.EcaException;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class MobileAppearanceXmlSerializer extends XmlSerializer {

	/**
	 * These element names are written by createMobileAppearanceTag; changing a value changes the
	 * tag name in the output.
	 */
	public static final String MOBILE_APPEARANCE_TAG = "mobileAppearance";
	public static final String ICON_COLOR_TAG = "iconColor";
	public static final String BUTTON_ICON_COLOR_TAG = "buttonIconColor";
	public static final String BUTTON_AND_HEADER_COLOR_TAG = "buttonAndHeaderColor";
	public static final String BUTTON_TEXT_COLOR_TAG = "buttonTextColor";
	public static final String BUTTON_FOCUSED_COLOR_TAG = "buttonFocussedColor";
	public static final String OTHER_TEXT_COLOR_TAG = "otherTextColor";
	public static final String BACKGROUND_COLOR_TAG = "backgroundColor";
	public static final String FOOTER_COLOR_TAG = "footerColor";
	public static final String LINK_MAINS_IMAGE_TAG = "linkMainImage";
	public static final String LINK_MENU_IMAGE_TAG = "linkMenuImage";
	
	/**
	 * This constructor is protected, not public like the other serializers' constructors;
	 * InputContextXmlSerializer can still call it because it sits in the same package.
	 */
	protected MobileAppearanceXmlSerializer(Document document, Connector connector,
			InputContext inputContext, EcaException exception) {
		super(document, connector, inputContext, exception);
	}

	public void createMobileAppearanceTag(Element root) throws EcaException {
		// A missing appearance writes nothing and leaves root unchanged.
		if(getMobileAppearance() == null){
			return;
		}
		
		Element mobileAppearanceRoot = createElement(MOBILE_APPEARANCE_TAG,"child");
		appendTextElement(mobileAppearanceRoot, ICON_COLOR_TAG, getMobileAppearance().getIconColor());
		appendTextElement(mobileAppearanceRoot, BUTTON_ICON_COLOR_TAG, getMobileAppearance().getButtonIconColor());
		appendTextElement(mobileAppearanceRoot, BUTTON_AND_HEADER_COLOR_TAG, getMobileAppearance().getButtonAndHeaderColor());
		// The focused-colour child is written before the text-colour child, so output order
		// follows these calls rather than the order in which the constants are declared.
		appendTextElement(mobileAppearanceRoot, BUTTON_FOCUSED_COLOR_TAG, getMobileAppearance().getButtonFocussedColor());
		appendTextElement(mobileAppearanceRoot, BUTTON_TEXT_COLOR_TAG, getMobileAppearance().getButtonTextColor());
		appendTextElement(mobileAppearanceRoot, OTHER_TEXT_COLOR_TAG, getMobileAppearance().getOtherTextColor());
		appendTextElement(mobileAppearanceRoot, BACKGROUND_COLOR_TAG, getMobileAppearance().getBackgroundColor());
		appendTextElement(mobileAppearanceRoot, FOOTER_COLOR_TAG, getMobileAppearance().getFooterColor());
		appendTextElement(mobileAppearanceRoot, LINK_MAINS_IMAGE_TAG, getMobileAppearance().getLinkMainImage());
		appendTextElement(mobileAppearanceRoot, LINK_MENU_IMAGE_TAG, getMobileAppearance().getLinkMenuImage());
		
		// The element is attached to root only after all ten children have been added.
		appendChild(root, mobileAppearanceRoot);
	}

}
