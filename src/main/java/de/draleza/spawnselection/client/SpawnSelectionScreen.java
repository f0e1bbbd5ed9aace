/*
 * A full-screen spawn picker that shows the SpawnChoices.ALL entries of the selected SpawnCategory
 * as paged cards and sends the chosen id through ModNetwork.selectSpawn. Each frame, m_88315_
 * recomputes the grid from f_96543_ and f_96544_, clamps the page, and records the hit rectangles
 * of the tabs, card buttons and page arrows. The input handlers test against those recorded
 * rectangles, so a click only matches what was last drawn. The searching flag and the error
 * component are shared state: a card click sets searching, packet handlers call setSearching and
 * setError, and both flags change how the cards and the status bar are drawn.
 */
package de.draleza.spawnselection.client;

import com.mojang.blaze3d.systems.RenderSystem;

import de.draleza.spawnselection.network.ModNetwork;
import de.draleza.spawnselection.spawn.SpawnCategory;
import de.draleza.spawnselection.spawn.SpawnChoice;
import de.draleza.spawnselection.spawn.SpawnChoices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

public final class SpawnSelectionScreen extends Screen {
    private static final int CARD_GAP = 12;
    private static final int SIDE_MARGIN = 18;
    /**
     * The preview texture size in pixels. With IMAGE_CROP_Y at 0 and IMAGE_CROP_HEIGHT equal to
     * the full height, the whole image is scaled into each card's image area.
     */
    private static final int IMAGE_SOURCE_WIDTH = 1672;
    private static final int IMAGE_SOURCE_HEIGHT = 941;
    private static final int IMAGE_CROP_Y = 0;
    private static final int IMAGE_CROP_HEIGHT = 941;

    /**
     * Holds the hover animation value per choice id, kept between 0 and 1 and updated each frame
     * in renderCard. Entries are only added or overwritten, never removed.
     */
    private final Map<String, Float> hoverProgress = new HashMap<>();
    /**
     * These lists are cleared and refilled on every render, and m_6375_ reads them, so hit tests
     * use the layout of the most recent frame.
     */
    private final List<CardBounds> renderedCards = new ArrayList<>();
    private final List<CategoryBounds> renderedCategories = new ArrayList<>();

    private boolean searching;
    private Component error = Component.m_237119_();
    /**
     * The id of the last card clicked. It is used only to label that card's button with the
     * try-again text while an error is shown.
     */
    private String lastChoiceId = "";
    private SpawnCategory selectedCategory = SpawnCategory.VANILLA;
    /**
     * page is clamped to 0..pageCount-1 during render. pageCount starts at 1, so next-page input
     * before the first frame is rejected.
     */
    private int page;
    private int pageCount = 1;
    /**
     * EMPTY has zero size, so contains is false for every point until renderPageNavigation
     * replaces these rectangles.
     */
    private Rect previousPage = Rect.EMPTY;
    private Rect nextPage = Rect.EMPTY;

    public SpawnSelectionScreen(boolean searching) {
        super(Component.m_237115_("spawnselection.title"));
        this.searching = searching;
    }

    /**
     * Turning searching on clears any error, while turning it off leaves an existing error
     * visible.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        if (searching) {
            this.error = Component.m_237119_();
        }
    }

    /**
     * An error always ends searching, which re-enables the card buttons and makes renderStatus
     * show the error bar.
     */
    public void setError(Component error) {
        this.searching = false;
        this.error = error;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackdrop(graphics);

        // The title sits closer to the top when f_96544_ is below 390, and every later row is
        // placed relative to titleY.
        int titleY = this.f_96544_ < 390 ? 12 : 20;
        // The title is drawn at the origin of a pushed pose that is translated to the horizontal
        // centre and scaled 1.3 times. Popping the pose afterwards keeps the rest of the screen
        // unscaled.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(this.f_96543_ / 2.0F, titleY, 0.0F);
        graphics.m_280168_().m_85841_(1.3F, 1.3F, 1.0F);
        graphics.m_280653_(this.f_96547_, this.f_96539_, 0, 0, 0xFFF2F2F2);
        graphics.m_280168_().m_85849_();

        graphics.m_280653_(this.f_96547_, Component.m_237115_("spawnselection.subtitle"), this.f_96543_ / 2, titleY + 18, 0xFF9EA3A8);

        int categoryY = titleY + 33;
        renderCategoryTabs(graphics, categoryY, mouseX, mouseY);

        int contentStart = categoryY + 26;
        int footerStart = this.f_96544_ - 43;
        // contentHeight never drops below 132, even when the footer would overlap, so the
        // card-height math always has at least one row of room.
        int contentHeight = Math.max(132, footerStart - contentStart);
        // For example, f_96543_ of 800 gives 3 columns, and two rows need a contentHeight of at
        // least 330.
        int columns = this.f_96543_ >= 930 ? 4 : this.f_96543_ >= 650 ? 3 : 2;
        int rows = contentHeight >= 330 ? 2 : 1;
        int maxContentWidth = this.f_96543_ - SIDE_MARGIN * 2;
        // Cards are capped at 238 wide. With f_96543_ 800, maxContentWidth is 764, and (764 - 24)
        // / 3 = 246 is capped to 238. That makes gridWidth 738 and startX 31, which centres the
        // grid.
        int cardWidth = Math.min(238, (maxContentWidth - CARD_GAP * (columns - 1)) / columns);
        // Each row's share of the height is clamped to 132..224; for example, contentHeight 400
        // with 2 rows gives (400 - 12) / 2 = 194.
        int cardHeight = Mth.m_14045_((contentHeight - CARD_GAP * (rows - 1)) / rows, 132, 224);
        int gridWidth = cardWidth * columns + CARD_GAP * (columns - 1);
        int startX = (this.f_96543_ - gridWidth) / 2;

        List<SpawnChoice> choices = choicesForCategory();
        int cardsPerPage = Math.max(1, columns * rows);

        // This is ceiling division: 7 choices at 6 per page give (7 + 5) / 6 = 2 pages. An empty
        // category still counts as 1 page.
        pageCount = Math.max(1, (choices.size() + cardsPerPage - 1) / cardsPerPage);
        // Clamping here keeps page in range after a resize lowers cardsPerPage and with it
        // pageCount.
        page = Mth.m_14045_(page, 0, pageCount - 1);

        renderedCards.clear();

        int start = page * cardsPerPage;
        int end = Math.min(choices.size(), start + cardsPerPage);

        // i counts within the current page, so column and row restart at 0 on every page.
        for (int i = 0; start + i < end; i++) {
            SpawnChoice choice = choices.get(start + i);
            int column = i % columns;
            int row = i / columns;
            int x = startX + column * (cardWidth + CARD_GAP);
            int y = contentStart + row * (cardHeight + CARD_GAP);
            renderCard(graphics, choice, x, y, cardWidth, cardHeight, mouseX, mouseY);
        }

        renderPageNavigation(graphics, footerStart + 4, mouseX, mouseY);
        renderStatus(graphics);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderBackdrop(GuiGraphics graphics) {
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xFF111416, 0xFF050607);
        graphics.m_280024_(0, 0, this.f_96543_, this.f_96544_ / 2, 0x441D2427, 0x00111416);
        // Scanline overlay
        for (int y = 0; y < this.f_96544_; y += 4) {
            graphics.m_280509_(0, y, this.f_96543_, y + 1, 0x12000000);
        }
        graphics.m_280509_(0, 0, 4, this.f_96544_, 0xFF7E2429);
        graphics.m_280509_(this.f_96543_ - 4, 0, this.f_96543_, this.f_96544_, 0xFF7E2429);
    }

    private void renderCategoryTabs(GuiGraphics graphics, int y, int mouseX, int mouseY) {
        renderedCategories.clear();
        // The tabs split f_96543_ minus 44 equally, each capped at 190 wide, with 8-pixel gaps.
        // totalWidth includes the gaps so startX centres the row.
        int tabWidth = Math.min(190, (this.f_96543_ - 44) / SpawnCategory.values().length);
        int totalWidth = tabWidth * SpawnCategory.values().length + 8 * (SpawnCategory.values().length - 1);
        int startX = (this.f_96543_ - totalWidth) / 2;

        for (int i = 0; i < SpawnCategory.values().length; i++) {
            SpawnCategory category = SpawnCategory.values()[i];
            int x = startX + i * (tabWidth + 8);
            Rect rect = new Rect(x, y, tabWidth, 20);
            boolean selected = category == selectedCategory;
            boolean hovered = rect.contains(mouseX, mouseY);
            int fill = selected ? 0xFF84282E : hovered ? 0xFF343A3E : 0xFF22272A;
            graphics.m_280509_(x, y, x + tabWidth, y + 20, fill);
            graphics.m_280637_(x, y, tabWidth, 20, selected ? 0xFFE15960 : 0xFF51585C);
            // The count covers every choice in the category, not just those on the current page.
            long amount = SpawnChoices.ALL.stream().filter(choice -> choice.category() == category).count();
            Component label = Component.m_237115_(category.translationKey()).m_130946_(" (" + amount + ")");
            graphics.m_280653_(this.f_96547_, label, x + tabWidth / 2, y + 6, 0xFFF0F1F1);
            renderedCategories.add(new CategoryBounds(category, rect));
        }
    }

    private void renderCard(GuiGraphics graphics, SpawnChoice choice, int x, int y, int cardWidth, int cardHeight, int mouseX, int mouseY) {
        int buttonHeight = 19;
        int buttonY = y + cardHeight - buttonHeight - 8;
        boolean hovered = mouseX >= x && mouseX < x + cardWidth && mouseY >= y && mouseY < y + cardHeight;
        // progress is computed from the stored value, the target and 0.18 through Mth.m_14179_,
        // then stored back, so each frame builds on the last. While searching, the target is 0
        // even under the mouse.
        float target = hovered && !searching ? 1.0F : 0.0F;
        float previous = hoverProgress.getOrDefault(choice.id(), 0.0F);
        float progress = Mth.m_14179_(0.18F, previous, target);
        hoverProgress.put(choice.id(), progress);

        // The lift is at most 3 pixels and moves the card and its button together. The border
        // turns red once progress passes 0.05.
        int lift = Math.round(progress * 3.0F);
        int liftedY = y - lift;
        int liftedButtonY = buttonY - lift;

        graphics.m_280509_(x + 4, liftedY + 5, x + cardWidth + 5, liftedY + cardHeight + 6, 0x88000000);
        graphics.m_280509_(x, liftedY, x + cardWidth, liftedY + cardHeight, 0xF2171B1E);
        graphics.m_280637_(x, liftedY, cardWidth, cardHeight, progress > 0.05F ? 0xFFB43D43 : 0xFF41474B);

        // The image area is 42% of the card height, clamped to 54..94; a 194-high card gives 81.
        int imageHeight = Mth.m_14045_((int) (cardHeight * 0.42F), 54, 94);
        // When f_96541_ is null, or m_213713_ finds nothing for the preview texture, a gradient
        // showing the choice name is drawn instead of the image.
        if (this.f_96541_ != null && this.f_96541_.m_91098_().m_213713_(choice.previewTexture()).isPresent()) {
            RenderSystem.enableBlend();
            graphics.m_280411_(choice.previewTexture(), x + 1, liftedY + 1, cardWidth - 2, imageHeight, 0.0F, IMAGE_CROP_Y, IMAGE_SOURCE_WIDTH, IMAGE_CROP_HEIGHT, IMAGE_SOURCE_WIDTH, IMAGE_SOURCE_HEIGHT);
            RenderSystem.disableBlend();
        } else {
            graphics.m_280024_(x + 1, liftedY + 1, x + cardWidth - 1, liftedY + imageHeight, 0xFF293336, 0xFF101315);
            graphics.m_280653_(this.f_96547_, choice.displayName(), x + cardWidth / 2, liftedY + imageHeight / 2 - 4, 0xFF6D7478);
        }
        // This 20-pixel gradient fades the bottom of the image into the card background.
        graphics.m_280024_(x + 1, liftedY + imageHeight - 20, x + cardWidth - 1, liftedY + imageHeight, 0x00171B1E, 0xFF171B1E);
        graphics.m_280653_(this.f_96547_, choice.displayName(), x + cardWidth / 2, liftedY + imageHeight + 7, 0xFFF0F1F1);

        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(choice.description(), cardWidth - 20);
        int textY = liftedY + imageHeight + 23;
        // maxLines fits the wrapped description between textY and the button with 4 pixels to
        // spare, but it is at least 1, so one line is drawn even if it overlaps the button.
        int maxLines = Math.max(1, (liftedButtonY - textY - 4) / this.f_96547_.f_92710_);
        for (int i = 0; i < Math.min(lines.size(), maxLines); i++) {
            graphics.m_280649_(this.f_96547_, lines.get(i), x + 10, textY + i * this.f_96547_.f_92710_, 0xFFAEB4B8, false);
        }

        // Only the button rectangle goes into renderedCards, so clicks elsewhere on a card are
        // ignored.
        Rect button = new Rect(x + 9, liftedButtonY, cardWidth - 18, buttonHeight);
        boolean buttonHovered = button.contains(mouseX, mouseY);
        int buttonFill = searching ? 0xFF292D30 : buttonHovered ? 0xFFB9363E : 0xFF7C242A;
        graphics.m_280509_(button.x, button.y, button.x + button.width, button.y + button.height, buttonFill);
        graphics.m_280637_(button.x, button.y, button.width, button.height, searching ? 0xFF44494C : 0xFFD95A60);
        // The try-again label appears only on the card whose id equals lastChoiceId, and only
        // while error is non-empty.
        Component buttonText = !error.getString().isEmpty() && choice.id().equals(lastChoiceId)
                ? Component.m_237115_("spawnselection.try_again")
                : Component.m_237115_("spawnselection.spawn_here");
        graphics.m_280653_(this.f_96547_, buttonText, x + cardWidth / 2, liftedButtonY + 5, searching ? 0xFF7E8488 : 0xFFFFFFFF);
        renderedCards.add(new CardBounds(choice, button));
    }

    private void renderPageNavigation(GuiGraphics graphics, int y, int mouseX, int mouseY) {
        int centerX = this.f_96543_ / 2;
        // The two arrows sit symmetrically around the centre, spanning from centerX - 86 to
        // centerX + 86, with the page label between them.
        previousPage = new Rect(centerX - 86, y, 24, 18);
        nextPage = new Rect(centerX + 62, y, 24, 18);
        // The enabled flags use the same bounds that m_6375_, m_6050_ and m_7933_ check before
        // changing page.
        renderSmallButton(graphics, previousPage, "<", page > 0, mouseX, mouseY);
        renderSmallButton(graphics, nextPage, ">", page + 1 < pageCount, mouseX, mouseY);
        graphics.m_280653_(this.f_96547_, Component.m_237110_("spawnselection.page", page + 1, pageCount), centerX, y + 5, 0xFFC5C9CC);
    }

    private void renderSmallButton(GuiGraphics graphics, Rect rect, String label, boolean enabled, int mouseX, int mouseY) {
        boolean hovered = enabled && rect.contains(mouseX, mouseY);
        graphics.m_280509_(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height, enabled ? (hovered ? 0xFF9D3036 : 0xFF4C2024) : 0xFF202326);
        graphics.m_280637_(rect.x, rect.y, rect.width, rect.height, enabled ? 0xFFB84A50 : 0xFF35393C);
        graphics.m_280137_(this.f_96547_, label, rect.x + rect.width / 2, rect.y + 5, enabled ? 0xFFFFFFFF : 0xFF666B6E);
    }

    private void renderStatus(GuiGraphics graphics) {
        int y = this.f_96544_ - 21;

        // An error takes priority over searching, and with neither set, no status bar is drawn.
        if (!error.getString().isEmpty()) {
            graphics.m_280509_(0, y - 5, this.f_96543_, this.f_96544_, 0xE51A090B);
            graphics.m_280653_(this.f_96547_, error, this.f_96543_ / 2, y + 1, 0xFFFFA7A7);
        } else if (searching) {
            // (milliseconds / 450) % 4 yields 0 to 3 dots, so the count changes every 450 ms by
            // wall clock.
            String dots = ".".repeat((int) ((System.currentTimeMillis() / 450L) % 4));
            graphics.m_280509_(0, y - 5, this.f_96543_, this.f_96544_, 0xD9121416);
            graphics.m_280137_(this.f_96547_, Component.m_237115_("spawnselection.searching").getString() + dots, this.f_96543_ / 2, y + 1, 0xFFE95B62);
        }
    }

    private List<SpawnChoice> choicesForCategory() {
        return SpawnChoices.ALL.stream()
                .filter(choice -> choice.category() == selectedCategory)
                .toList();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left clicks are tested against tabs, then page arrows, then card buttons. The first hit
        // wins and consumes the click.
        if (button == 0) {
            for (CategoryBounds category : renderedCategories) {
                if (category.rect.contains(mouseX, mouseY)) {
                    selectedCategory = category.category;
                    // Switching category resets to the first page, because the new category may
                    // have fewer pages.
                    page = 0;
                    return true;
                }
            }

            // The page bounds are rechecked here, so a click on a disabled arrow falls through to
            // the later checks.
            if (previousPage.contains(mouseX, mouseY) && page > 0) {
                page--;
                return true;
            }

            if (nextPage.contains(mouseX, mouseY) && page + 1 < pageCount) {
                page++;
                return true;
            }

            // While searching, card buttons ignore clicks, so no further selectSpawn is sent until
            // setError or setSearching(false) clears the flag.
            if (!searching) {
                for (CardBounds card : renderedCards) {
                    if (card.button.contains(mouseX, mouseY)) {
                        // State is updated before sending, so the next frame already shows the
                        // disabled buttons and the searching bar.
                        lastChoiceId = card.choice.id();
                        searching = true;
                        error = Component.m_237119_();
                        ModNetwork.selectSpawn(card.choice.id());
                        return true;
                    }
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Negative delta moves forward a page and positive delta moves back. At either end, the
        // event passes to super.
        if (delta < 0 && page + 1 < pageCount) {
            page++;
            return true;
        }
        if (delta > 0 && page > 0) {
            page--;
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape is swallowed so the selection cannot be dismissed
        if (keyCode == 256) {
            return true;
        }
        // Keys 263 and 262 step back and forward within the same bounds as the arrow buttons.
        if (keyCode == 263 && page > 0) {
            page--;
            return true;
        }
        if (keyCode == 262 && page + 1 < pageCount) {
            page++;
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_6913_() {
        return false;
    }

    /**
     * The empty body replaces the inherited m_7379_ with no action.
     */
    @Override
    public void m_7379_() {
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    /**
     * Pairs a choice with its button rectangle from the last render, for click testing.
     */
    private record CardBounds(SpawnChoice choice, Rect button) {
    }

    private record CategoryBounds(SpawnCategory category, Rect rect) {
    }

    /**
     * Bounds are half-open: x and y are inclusive, while x + width and y + height are exclusive. A
     * zero-size rectangle therefore contains no point.
     */
    private record Rect(int x, int y, int width, int height) {
        private static final Rect EMPTY = new Rect(0, 0, 0, 0);

        private boolean contains(double mouseX, double mouseY) {
            return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        }
    }
}
