/* Stand-in for AndEngine's TexturePackLoader: reads TexturePacker's "AndEngine" XML from the assets (the sheet is only checked to exist). */
package org.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.res.AssetManager;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TexturePackLoader {

    private final TextureManager mTextureManager;
    private final String mAssetBasePath;

    public TexturePackLoader(TextureManager pTextureManager, String pAssetBasePath) {
        mTextureManager = pTextureManager;
        mAssetBasePath = pAssetBasePath;
    }

    /**
     * Reads {@code <texture file=".." width=".." height="..">} holding
     * {@code <textureregion id=".." src=".." x=".." y=".." width=".." height=".."/>} elements (other
     * attributes are ignored). The sheet file must exist in the same folder. A missing or malformed
     * XML, or a missing sheet, is a TexturePackParseException naming the file.
     */
    public TexturePack loadFromAsset(AssetManager pAssetManager, String pAssetPath) throws TexturePackParseException {
        String xmlPath = mAssetBasePath + pAssetPath;
        try (InputStream in = pAssetManager.open(xmlPath)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "texture");

            String sheetPath = mAssetBasePath + parser.getAttributeValue(null, "file");
            try {
                pAssetManager.open(sheetPath).close();
            } catch (IOException e) {
                throw new TexturePackParseException("Missing sheet " + sheetPath + " of " + xmlPath, e);
            }
            BitmapTextureAtlas texture = new BitmapTextureAtlas(mTextureManager,
                    intAttribute(parser, "width"), intAttribute(parser, "height"), TextureOptions.BILINEAR);

            TexturePackTextureRegionLibrary library = new TexturePackTextureRegionLibrary();
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "textureregion".equals(parser.getName())) {
                    library.put(new TexturePackerTextureRegion(texture,
                            intAttribute(parser, "x"), intAttribute(parser, "y"),
                            intAttribute(parser, "width"), intAttribute(parser, "height"),
                            intAttribute(parser, "id"), parser.getAttributeValue(null, "src")));
                }
            }
            return new TexturePack(texture, library);
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            throw new TexturePackParseException("Could not read texture pack " + xmlPath + ": " + e.getMessage(), e);
        }
    }

    private static int intAttribute(XmlPullParser pParser, String pName) {
        return Integer.parseInt(pParser.getAttributeValue(null, pName));
    }
}
