/*
 * Builds the client-side settings screen for the threat director: a General tab with preset
 * buttons and module checkboxes, and a Fine Tuning tab with a scrollable, category-filtered list
 * of checkbox, cycle-button and slider rows. The screen edits a copy of ThreatSettings taken from
 * either the world-creation context or the client's cached settings, and widget callbacks write
 * each toggle or drag straight into that copy. saveAndClose hands the copy back to the side it
 * came from, sending an update packet when not creating a world, then returns to the parent
 * screen. Tab, preset, reset and language changes rebuild widgets instead of patching them, so
 * every enabled state is recomputed from the settings.
 */
package com.brivevik.threatdirector.client.screen;

import com.brivevik.threatdirector.bridge.BridgeManager;
import com.brivevik.threatdirector.client.hud.ClientWorldState;
import com.brivevik.threatdirector.core.ThreatDirectorLang;
import com.brivevik.threatdirector.data.ThreatDirectorCreationContext;
import com.brivevik.threatdirector.data.ThreatDirectorNetwork;
import com.brivevik.threatdirector.data.ThreatSettings;
import com.brivevik.threatdirector.data.packet.C2SUpdateSettingsPacket;
import com.brivevik.threatdirector.data.packet.ClientPacketHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ContainerObjectSelectionList;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * Holds the edited settings copy plus a field for every tab widget; those fields serve as the
 * removal list in rebuildActiveTabWidgets and as null guards inside other widgets' callbacks.
 */
public class ThreatDirectorScreen extends Screen {
    private final Screen parent;
    /**
     * Chooses both where the initial settings come from and where saveAndClose delivers them, so
     * the two ends always stay paired.
     */
    private final boolean isWorldCreation;
    /**
     * Not final because a confirmed reset swaps in a fresh ThreatSettings; the callbacks read this
     * field through the screen, so they write into the replacement rather than the old object.
     */
    private ThreatSettings currentSettings;

    // General tab state (0) and fine-tuning tab state (1)
    private int activeTab = 0;
    private int fineTuningCategory = 0; // 0: Zombies, 1: Player, 2: World, 3: Other

    // Tab Buttons
    private Button tabGeneralButton;
    private Button tabFineTuningButton;

    // Language Cycle Button
    private Button langButton;

    // Action Buttons
    private Button lockButton;
    private Button saveButton;
    private Button resetButton;
    private Button cancelButton;

    /**
     * Pairs each preset button with its preset so rebuildActiveTabWidgets can remove exactly the
     * preset buttons that initGeneralTab added.
     */
    private record PresetButtonEntry(Button button, ThreatPreset preset) { }
    private final List<PresetButtonEntry> presetButtons = new ArrayList<>();

    // General Tab Widgets - Column 1 (Modules & Outbreaks)
    private Checkbox masterHordesCheckbox;
    private Checkbox masterLSOCheckbox;
    private Checkbox masterDietCheckbox;
    private Checkbox hordeCheckbox;
    private Checkbox infectionCheckbox;
    private Checkbox temperatureCheckbox;
    private Checkbox thirstCheckbox;
    private Checkbox nutritionCheckbox;
    private Checkbox zombiesBurnCheckbox;
    private AdvancedThreatSlider generalHordeFreqSlider;

    // General Tab Widgets - Column 2 (used when neither LSO nor Diet is loaded)
    private Checkbox customDayCycleCheckbox;
    private AdvancedThreatSlider dayLengthSlider;
    private Checkbox col2Slot3Checkbox;
    private Checkbox col2Slot4Checkbox;
    private Checkbox hudToggleCheckbox;

    // Fine Tuning Tab Widgets
    private Button btnCatZombie;
    private Button btnCatPlayer;
    private Button btnCatWorld;
    private Button btnCatOther;
    private FineTuningList fineTuningList;

    /**
     * Takes the starting settings from the creation context or from the client cache and works
     * only on the object returned by copy(), handing it back in saveAndClose.
     */
    public ThreatDirectorScreen(Screen parent, boolean isWorldCreation) {
        super(Component.literal("Threat Director"));
        this.parent = parent;
        this.isWorldCreation = isWorldCreation;

        if (isWorldCreation) {
            this.currentSettings = ThreatDirectorCreationContext.getSettings().copy();
        } else {
            this.currentSettings = ClientPacketHandler.getClientCachedSettings().copy();
        }
    }

    @Override
    protected void init() {
        // Everything added here is fixed chrome (language, tabs, bottom actions); the tab-specific
        // widgets come last from rebuildActiveTabWidgets, so they are added after these buttons.
        super.init();
        int centerX = this.width / 2;
        // Read once per init, so the lock-dependent button states and colours below stay as built
        // until the next init.
        boolean locked = currentSettings.isLocked();

        // Language Button (top right)
        langButton = Button.builder(ThreatDirectorLang.comp(ThreatDirectorLang.getMode().getKey()), btn -> {
            // Text is resolved when each widget is built, so after cycling the language the whole
            // screen is cleared and rebuilt; activeTab and fineTuningCategory are fields, so the
            // user stays on the same tab and category.
            ThreatDirectorLang.cycleMode();
            this.clearWidgets();
            this.init();
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.button.lang.tip")))
          .bounds(this.width - 86, 6, 80, 20).build();
        this.addRenderableWidget(langButton);

        // Tab Buttons
        int tabWidth = 145;
        int tabY = 18;
        
        // The two 145-wide tabs sit at centerX - 149 and centerX + 4, leaving an 8-pixel gap
        // centred on the screen; the ".selected" label key marks whichever tab activeTab names.
        tabGeneralButton = Button.builder(ThreatDirectorLang.comp(activeTab == 0 ? "threatdirector.gui.tab.general.selected" : "threatdirector.gui.tab.general"), btn -> switchTab(0))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.tab.general.tip")))
                .bounds(centerX - tabWidth - 4, tabY, tabWidth, 20).build();
        tabFineTuningButton = Button.builder(ThreatDirectorLang.comp(activeTab == 1 ? "threatdirector.gui.tab.finetuning.selected" : "threatdirector.gui.tab.finetuning"), btn -> switchTab(1))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.tab.finetuning.tip")))
                .bounds(centerX + 4, tabY, tabWidth, 20).build();
        
        this.addRenderableWidget(tabGeneralButton);
        this.addRenderableWidget(tabFineTuningButton);

        // Action Buttons - with safe padding from bottom edge
        int bottomY = this.height - 26;
        int gap = 6;
        // Four buttons plus three 6-pixel gaps: 20 + 90 + 80 + 80 + 18 = 288. On a 480-wide screen
        // bottomStartX is (480 - 288) / 2 = 96, so lock sits at 96, save at 122, reset at 218 and
        // cancel at 304.
        int totalBottomWidth = 20 + 90 + 80 + 80 + (3 * gap); // lock (20) + save (90) + reset (80) + cancel (80)
        int bottomStartX = (this.width - totalBottomWidth) / 2;

        // Lock Button
        Tooltip lockTooltip = Tooltip.create(ThreatDirectorLang.comp(locked ? "threatdirector.gui.button.lock.locked" : "threatdirector.gui.button.lock.unlocked"));
        lockButton = Button.builder(Component.literal(locked ? "§8🔒" : "§6🔓"), btn -> {
            promptLockConfirmation();
        }).tooltip(lockTooltip).bounds(bottomStartX, bottomY, 20, 20).build();
        // Once the settings are locked this button is inactive, and nothing on this screen calls
        // setLocked(false), so the lock cannot be lifted from here.
        lockButton.active = !locked;

        // The §8 prefix greys the label when locked and §a colours it green otherwise; the text
        // itself comes from ThreatDirectorLang.get.
        saveButton = Button.builder(Component.literal(locked ? "§8" + ThreatDirectorLang.get("threatdirector.gui.button.save") : "§a" + ThreatDirectorLang.get("threatdirector.gui.button.save")), btn -> {
            saveAndClose();
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.button.save.tip")))
          .bounds(bottomStartX + 20 + gap, bottomY, 90, 20).build();
        saveButton.active = !locked;

        resetButton = Button.builder(Component.literal(locked ? "§8" + ThreatDirectorLang.get("threatdirector.gui.button.reset") : "§e" + ThreatDirectorLang.get("threatdirector.gui.button.reset")), btn -> {
            promptResetConfirmation();
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.button.reset.tip")))
          .bounds(bottomStartX + 20 + gap + 90 + gap, bottomY, 80, 20).build();
        resetButton.active = !locked;

        cancelButton = Button.builder(CommonComponents.GUI_CANCEL, btn -> {
            // Cancel just returns to the parent and drops the copy, but the HUD checkbox's
            // callback has already persisted its local override by then.
            onClose();
        }).tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.gui.button.cancel.tip")))
          .bounds(bottomStartX + 20 + gap + 90 + gap + 80 + gap, bottomY, 80, 20).build();

        this.addRenderableWidget(lockButton);
        this.addRenderableWidget(saveButton);
        this.addRenderableWidget(resetButton);
        this.addRenderableWidget(cancelButton);

        // Initialize active tab contents
        rebuildActiveTabWidgets();
    }

    /**
     * Confirming marks the copy locked and saves at once; because the lock is set first,
     * saveAndClose skips its checkbox sync and relies on the values the callbacks already wrote.
     * Declining returns to this screen with the copy untouched.
     */
    private void promptLockConfirmation() {
        // minecraft is only set once the screen has been shown, so without it there is no way to
        // switch screens.
        if (minecraft == null) return;
        minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                currentSettings.setLocked(true);
                saveAndClose();
            } else {
                minecraft.setScreen(this);
            }
        }, ThreatDirectorLang.comp("threatdirector.confirm.lock.title"),
           ThreatDirectorLang.comp("threatdirector.confirm.lock.desc"),
           ThreatDirectorLang.comp("threatdirector.confirm.lock.button"),
           CommonComponents.GUI_CANCEL));
    }

    /**
     * On confirm, the copy is replaced by a new ThreatSettings and the widgets are rebuilt on the
     * current tab; nothing reaches the saved settings until Save is pressed. Both answers return
     * to this screen.
     */
    private void promptResetConfirmation() {
        if (minecraft == null) return;
        minecraft.setScreen(new ConfirmScreen(confirmed -> {
            if (confirmed) {
                currentSettings = new ThreatSettings(); // Default settings
                this.clearWidgets();
                this.init();
            }
            minecraft.setScreen(this);
        }, ThreatDirectorLang.comp("threatdirector.confirm.reset.title"),
           ThreatDirectorLang.comp("threatdirector.confirm.reset.desc"),
           ThreatDirectorLang.comp("threatdirector.confirm.reset.button"),
           CommonComponents.GUI_CANCEL));
    }

    /**
     * Clicking the already-active tab does nothing; otherwise only the two tab labels change and
     * the tab-specific widgets are rebuilt.
     */
    private void switchTab(int tabIndex) {
        if (activeTab == tabIndex) return;
        activeTab = tabIndex;

        // Update tab button states
        tabGeneralButton.setMessage(ThreatDirectorLang.comp(activeTab == 0 ? "threatdirector.gui.tab.general.selected" : "threatdirector.gui.tab.general"));
        tabFineTuningButton.setMessage(ThreatDirectorLang.comp(activeTab == 1 ? "threatdirector.gui.tab.finetuning.selected" : "threatdirector.gui.tab.finetuning"));

        rebuildActiveTabWidgets();
    }

    /**
     * Removes the widgets of both tabs, not just the current one, and nulls each field. The nulls
     * matter: master-checkbox callbacks skip children whose fields are null, and saveAndClose only
     * reads checkboxes that still exist, so on the Fine Tuning tab its sync block reads none of
     * them.
     */
    private void rebuildActiveTabWidgets() {
        // Clean up old tab-specific buttons
        for (PresetButtonEntry e : presetButtons) {
            this.removeWidget(e.button);
        }
        presetButtons.clear();
        
        if (masterHordesCheckbox != null) { this.removeWidget(masterHordesCheckbox); masterHordesCheckbox = null; }
        if (masterLSOCheckbox != null) { this.removeWidget(masterLSOCheckbox); masterLSOCheckbox = null; }
        if (masterDietCheckbox != null) { this.removeWidget(masterDietCheckbox); masterDietCheckbox = null; }
        if (hordeCheckbox != null) { this.removeWidget(hordeCheckbox); hordeCheckbox = null; }
        if (infectionCheckbox != null) { this.removeWidget(infectionCheckbox); infectionCheckbox = null; }
        if (temperatureCheckbox != null) { this.removeWidget(temperatureCheckbox); temperatureCheckbox = null; }
        if (thirstCheckbox != null) { this.removeWidget(thirstCheckbox); thirstCheckbox = null; }
        if (nutritionCheckbox != null) { this.removeWidget(nutritionCheckbox); nutritionCheckbox = null; }
        if (zombiesBurnCheckbox != null) { this.removeWidget(zombiesBurnCheckbox); zombiesBurnCheckbox = null; }
        if (generalHordeFreqSlider != null) { this.removeWidget(generalHordeFreqSlider); generalHordeFreqSlider = null; }
        if (customDayCycleCheckbox != null) { this.removeWidget(customDayCycleCheckbox); customDayCycleCheckbox = null; }
        if (dayLengthSlider != null) { this.removeWidget(dayLengthSlider); dayLengthSlider = null; }
        if (col2Slot3Checkbox != null) { this.removeWidget(col2Slot3Checkbox); col2Slot3Checkbox = null; }
        if (col2Slot4Checkbox != null) { this.removeWidget(col2Slot4Checkbox); col2Slot4Checkbox = null; }
        if (hudToggleCheckbox != null) { this.removeWidget(hudToggleCheckbox); hudToggleCheckbox = null; }
        if (btnCatZombie != null) { this.removeWidget(btnCatZombie); btnCatZombie = null; }
        if (btnCatPlayer != null) { this.removeWidget(btnCatPlayer); btnCatPlayer = null; }
        if (btnCatWorld != null) { this.removeWidget(btnCatWorld); btnCatWorld = null; }
        if (btnCatOther != null) { this.removeWidget(btnCatOther); btnCatOther = null; }
        if (fineTuningList != null) { this.removeWidget(fineTuningList); fineTuningList = null; }

        if (activeTab == 0) {
            initGeneralTab();
        } else {
            initFineTuningTab();
        }
    }

    /**
     * Builds the preset grid and two columns of five rows each. Every enabled state is derived
     * from the lock, the current preset and the master toggles at build time, which is why preset
     * changes rebuild this tab.
     */
    private void initGeneralTab() {
        boolean locked = currentSettings.isLocked();

        // --- Preset Buttons Grid (two rows, centered as a whole) ---
        int labelWidth = 52;
        int labelGap = 8;
        int presetBtnWidth = 58;
        int buttonGap = 4;
        int presetBtnHeight = 20;
        
        // Five 58-wide columns with four 4-pixel gaps make 306 pixels; adding the 52-wide label
        // and 8-pixel gap gives 366. On a 480-wide screen groupStartX is 57, buttonsStartX is 117,
        // and column i starts at 117 + 62 * i.
        int buttonsTotalWidth = (5 * presetBtnWidth) + (4 * buttonGap);
        int totalGroupWidth = labelWidth + labelGap + buttonsTotalWidth;
        int groupStartX = (this.width - totalGroupWidth) / 2;
        int buttonsStartX = groupStartX + labelWidth + labelGap;
        
        // Standard row y position
        int row1Y = 56;
        
        // Plus row y position
        int row2Y = row1Y + 24;

        // Render row 1: Standard Presets
        var standardPresets = ThreatPreset.STANDARD_PRESETS;
        // One button per standard preset, left to right; the width maths assumes at most five, and
        // each button's label marks itself if its preset is the current one.
        for (int i = 0; i < standardPresets.length; i++) {
            var p = standardPresets[i];
            Button btn = Button.builder(getPresetButtonText(p), b -> selectPreset(p))
                    .tooltip(Tooltip.create(Component.literal(p.getTooltipText())))
                    .bounds(buttonsStartX + (i * (presetBtnWidth + buttonGap)), row1Y, presetBtnWidth, presetBtnHeight).build();
            btn.active = !locked;
            presetButtons.add(new PresetButtonEntry(btn, p));
            this.addRenderableWidget(btn);
        }

        // Render row 2: Plus Presets
        var plusPresets = ThreatPreset.PLUS_PRESETS;
        for (int j = 0; j < plusPresets.length; j++) {
            var p = plusPresets[j];
            int colIndex = j + 1; // Row 2 starts one column in, leaving the first slot empty
            // With the shift of one column the first plus preset lands at buttonsStartX + 62, e.g.
            // 179 on a 480-wide screen, below the second standard preset.
            Button btn = Button.builder(getPresetButtonText(p), b -> selectPreset(p))
                    .tooltip(Tooltip.create(Component.literal(p.getTooltipText())))
                    .bounds(buttonsStartX + (colIndex * (presetBtnWidth + buttonGap)), row2Y, presetBtnWidth, presetBtnHeight).build();
            btn.active = !locked;
            presetButtons.add(new PresetButtonEntry(btn, p));
            this.addRenderableWidget(btn);
        }

        // --- Modules and Toggles Checkboxes & Sliders Layout ---
        int colWidth = 145;
        // Two 145-wide columns start at centre - 150 and centre + 5, so the first ends at centre -
        // 5 and a 10-pixel gap sits on the centre line; rows fall at y 118, 136, 154, 172 and 190.
        int col1X = this.width / 2 - 150;
        int col2X = this.width / 2 + 5;
        int chkStartY = 118;
        int chkSpacing = 18;

        // A peaceful preset or a lock disables every module control; allowModuleEditing is a local
        // captured by the callbacks below, so its value stays fixed until the next rebuild.
        boolean isPeaceful = currentSettings.getPreset() == ThreatPreset.PEACEFUL;
        boolean allowModuleEditing = !locked && !isPeaceful;

          // Column 1: Modules & Outbreaks
          masterHordesCheckbox = createCheckbox(col1X, chkStartY, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.master_hordes"), font, currentSettings.isMasterHordesEnabled(), active -> {
            currentSettings.setMasterHordesEnabled(active);
            if (hordeCheckbox != null) {
                hordeCheckbox.active = allowModuleEditing && active;
                // Pressing the selected child, rather than setting a field, runs that child's own
                // callback, so the setting is cleared and dependent widgets update too. Turning
                // the master back on re-activates the children but leaves them unticked.
                if (!active && hordeCheckbox.selected()) {
                    hordeCheckbox.onPress();
                }
            }
            if (infectionCheckbox != null) {
                infectionCheckbox.active = allowModuleEditing && active;
                if (!active && infectionCheckbox.selected()) {
                    infectionCheckbox.onPress();
                }
            }
            if (generalHordeFreqSlider != null) {
                // The frequency slider needs all three conditions: editing allowed, hordes master
                // on and horde events on.
                generalHordeFreqSlider.active = allowModuleEditing && active && currentSettings.isHordeEnabled();
            }
          }, "threatdirector.option.master_hordes.tip");
        // The master itself only depends on allowModuleEditing; its children additionally depend
        // on the stored master state.
        masterHordesCheckbox.active = allowModuleEditing;

          // Horde events only matter with the hordes master on, so the slider is re-enabled only
          // when both are on and editing is allowed.
          hordeCheckbox = createCheckbox(col1X, chkStartY + chkSpacing, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.horde_enabled"), font, currentSettings.isHordeEnabled(), sel -> {
            currentSettings.setHordeEnabled(sel);
            if (generalHordeFreqSlider != null) {
                generalHordeFreqSlider.active = allowModuleEditing && currentSettings.isMasterHordesEnabled() && sel;
            }
          }, "threatdirector.option.horde_enabled.tip");
        hordeCheckbox.active = allowModuleEditing && currentSettings.isMasterHordesEnabled();

          infectionCheckbox = createCheckbox(col1X, chkStartY + chkSpacing * 2, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.infection_enabled"), font, currentSettings.isInfectionEnabled(), sel -> currentSettings.setInfectionEnabled(sel), "threatdirector.option.infection_enabled.tip");
        infectionCheckbox.active = allowModuleEditing && currentSettings.isMasterHordesEnabled();

          zombiesBurnCheckbox = createCheckbox(col1X, chkStartY + chkSpacing * 3, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.zombies_burn"), font, currentSettings.isZombiesBurnInSunlight(), sel -> currentSettings.setZombiesBurnInSunlight(sel), "threatdirector.option.zombies_burn.tip");
        zombiesBurnCheckbox.active = allowModuleEditing;

          // Range 1 to 50 in whole steps. Building the slider already runs setValueFromActual,
          // which fires the callback, so a stored value outside the range, such as 0, is written
          // back as 1 just by opening this tab.
          generalHordeFreqSlider = new AdvancedThreatSlider(col1X, chkStartY + chkSpacing * 4, colWidth, 18,
                "threatdirector.option.horde_frequency", "threatdirector.option.horde_frequency.suffix", "%.0f", 1.0, 50.0, currentSettings.getHordeFrequencyDays(), 1.0,
            v -> currentSettings.setHordeFrequencyDays((int) v)).withTooltip("threatdirector.option.horde_frequency.tip");
        generalHordeFreqSlider.active = allowModuleEditing && currentSettings.isMasterHordesEnabled() && currentSettings.isHordeEnabled();

        this.addRenderableWidget(masterHordesCheckbox);
        this.addRenderableWidget(hordeCheckbox);
        this.addRenderableWidget(infectionCheckbox);
        this.addRenderableWidget(zombiesBurnCheckbox);
        this.addRenderableWidget(generalHordeFreqSlider);

        // Column 2: LSO / Diet modules, or day cycle and other toggles
        boolean hasLsoOrDiet = BridgeManager.isModLoaded("legendarysurvivaloverhaul") || BridgeManager.isModLoaded("diet");

        if (hasLsoOrDiet) {
              masterLSOCheckbox = createCheckbox(col2X, chkStartY, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.master_lso"), font, currentSettings.isMasterLSOEnabled(), active -> {
                currentSettings.setMasterLSOEnabled(active);
                if (temperatureCheckbox != null) {
                    // Same cascade as the hordes master: children follow the master's state, and a
                    // selected child is pressed off so its own callback stores false.
                    temperatureCheckbox.active = allowModuleEditing && active;
                    if (!active && temperatureCheckbox.selected()) {
                        temperatureCheckbox.onPress();
                    }
                }
                if (thirstCheckbox != null) {
                    thirstCheckbox.active = allowModuleEditing && active;
                    if (!active && thirstCheckbox.selected()) {
                        thirstCheckbox.onPress();
                    }
                }
              }, "threatdirector.option.master_lso.tip");
            masterLSOCheckbox.active = allowModuleEditing;

              temperatureCheckbox = createCheckbox(col2X, chkStartY + chkSpacing, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.temperature"), font, currentSettings.isTemperatureEnabled(), sel -> currentSettings.setTemperatureEnabled(sel), "threatdirector.option.temperature.tip");
            // The temperature and thirst toggles start inactive whenever the stored LSO master is
            // off, even if their own stored values are true.
            temperatureCheckbox.active = allowModuleEditing && currentSettings.isMasterLSOEnabled();

              thirstCheckbox = createCheckbox(col2X, chkStartY + chkSpacing * 2, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.thirst"), font, currentSettings.isThirstEnabled(), sel -> currentSettings.setThirstEnabled(sel), "threatdirector.option.thirst.tip");
            thirstCheckbox.active = allowModuleEditing && currentSettings.isMasterLSOEnabled();

            masterDietCheckbox = createCheckbox(col2X, chkStartY + chkSpacing * 3, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.master_diet"), font, currentSettings.isMasterDietEnabled(), active -> {
                currentSettings.setMasterDietEnabled(active);
                if (nutritionCheckbox != null) {
                    // The nutrition checkbox is the Diet master's only child, disabled and
                    // unticked through its own callback when the master goes off.
                    nutritionCheckbox.active = allowModuleEditing && active;
                    if (!active && nutritionCheckbox.selected()) {
                        nutritionCheckbox.onPress();
                    }
                }
            }, "threatdirector.option.master_diet.tip");
            masterDietCheckbox.active = allowModuleEditing;

            nutritionCheckbox = createCheckbox(col2X, chkStartY + chkSpacing * 4, colWidth, 18, ThreatDirectorLang.comp("threatdirector.option.nutrition"), font, currentSettings.isNutritionEnabled(), sel -> currentSettings.setNutritionEnabled(sel), "threatdirector.option.nutrition.tip");
            nutritionCheckbox.active = allowModuleEditing && currentSettings.isMasterDietEnabled();

            this.addRenderableWidget(masterLSOCheckbox);
            this.addRenderableWidget(temperatureCheckbox);
            this.addRenderableWidget(thirstCheckbox);
            this.addRenderableWidget(masterDietCheckbox);
            this.addRenderableWidget(nutritionCheckbox);
        } else {
              customDayCycleCheckbox = createCheckbox(col2X, chkStartY, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.custom_day_cycle"), font, currentSettings.isCustomDayCycleEnabled(), sel -> {
                currentSettings.setCustomDayCycleEnabled(sel);
                if (dayLengthSlider != null) {
                    // The day-length slider is only meaningful with the custom cycle on, so
                    // toggling the cycle flips the slider's active state in place.
                    dayLengthSlider.active = allowModuleEditing && sel;
                }
              }, "threatdirector.setting.custom_day_cycle.tip");
            customDayCycleCheckbox.active = allowModuleEditing;

              // Range 15 to 60 minutes in whole steps; like the horde slider, construction clamps
              // the stored value and writes it back through the callback.
              dayLengthSlider = new AdvancedThreatSlider(col2X, chkStartY + chkSpacing, colWidth, 18,
                    "threatdirector.setting.day_length", "threatdirector.setting.day_length.suffix", "%.0f", 15.0, 60.0, currentSettings.getDayLengthMinutes(), 1.0,
                v -> currentSettings.setDayLengthMinutes((int) v)).withTooltip("threatdirector.setting.day_length.tip");
            dayLengthSlider.active = allowModuleEditing && currentSettings.isCustomDayCycleEnabled();

            // Slot 3 shows the zombie awareness master when that mod is loaded and the apocalypse
            // phases toggle otherwise.
            if (BridgeManager.isModLoaded("zombieawareness")) {
                col2Slot3Checkbox = createCheckbox(col2X, chkStartY + chkSpacing * 2, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.za_master"), font, currentSettings.isMasterZombieAwarenessEnabled(), sel -> currentSettings.setMasterZombieAwarenessEnabled(sel), "threatdirector.setting.za_master.tip");
            } else {
                col2Slot3Checkbox = createCheckbox(col2X, chkStartY + chkSpacing * 2, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.apocalypse_phases"), font, currentSettings.isApocalypsePhasesEnabled(), sel -> currentSettings.setApocalypsePhasesEnabled(sel), "threatdirector.setting.apocalypse_phases.tip");
            }
            col2Slot3Checkbox.active = allowModuleEditing;

            // Slot 4 checks mods in a fixed order: sereneseasons wins over chaoszprojectbandits
            // when both are loaded, and gear scaling fills the slot when neither is.
            if (BridgeManager.isModLoaded("sereneseasons")) {
                col2Slot4Checkbox = createCheckbox(col2X, chkStartY + chkSpacing * 3, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.seasons_master"), font, currentSettings.isMasterSereneSeasonsEnabled(), sel -> currentSettings.setMasterSereneSeasonsEnabled(sel), "threatdirector.setting.seasons_master.tip");
            } else if (BridgeManager.isModLoaded("chaoszprojectbandits")) {
                col2Slot4Checkbox = createCheckbox(col2X, chkStartY + chkSpacing * 3, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.bandits_master"), font, currentSettings.isMasterBanditsEnabled(), sel -> currentSettings.setMasterBanditsEnabled(sel), "threatdirector.setting.bandits_master.tip");
            } else {
                col2Slot4Checkbox = createCheckbox(col2X, chkStartY + chkSpacing * 3, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.gear_scaling"), font, currentSettings.isGearScalingEnabled(), sel -> currentSettings.setGearScalingEnabled(sel), "threatdirector.setting.gear_scaling.tip");
            }
            col2Slot4Checkbox.active = allowModuleEditing;

              hudToggleCheckbox = createCheckbox(col2X, chkStartY + chkSpacing * 4, colWidth, 18, ThreatDirectorLang.comp("threatdirector.setting.hud_enabled"), font, currentSettings.isHudEnabled(), sel -> {
                currentSettings.setHudEnabled(sel);
                // Immediately apply and persist locally so the HUD updates right away
                ClientWorldState.saveLocalHudOverride(
                    currentSettings.isHudEnabled(),
                    currentSettings.getHudPosition(),
                    currentSettings.getHudStyle(),
                    currentSettings.isNewDayBannerEnabled()
                );
              }, "threatdirector.setting.hud_enabled.tip");
            hudToggleCheckbox.active = true; // HUD is always configurable, not gated by preset or lock

            this.addRenderableWidget(customDayCycleCheckbox);
            this.addRenderableWidget(dayLengthSlider);
            this.addRenderableWidget(col2Slot3Checkbox);
            this.addRenderableWidget(col2Slot4Checkbox);
            this.addRenderableWidget(hudToggleCheckbox);
        }
    }

    /**
     * Four 84-wide category buttons with three 4-pixel gaps take 348 pixels, so on a 480-wide
     * screen they start at x 66; the list below them is rebuilt for the selected category.
     */
    private void initFineTuningTab() {
        // --- Category Navigation Buttons ---
        int catBtnWidth = 84;
        int catGap = 4;
        int totalCatWidth = (4 * catBtnWidth) + (3 * catGap);
        int catStartX = (this.width - totalCatWidth) / 2;
        int catY = 44;

        btnCatZombie = Button.builder(ThreatDirectorLang.comp(fineTuningCategory == 0 ? "threatdirector.category.zombies.selected" : "threatdirector.category.zombies"), btn -> switchFineTuningCategory(0))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.category.zombies.tip")))
                .bounds(catStartX, catY, catBtnWidth, 18).build();
        btnCatPlayer = Button.builder(ThreatDirectorLang.comp(fineTuningCategory == 1 ? "threatdirector.category.player.selected" : "threatdirector.category.player"), btn -> switchFineTuningCategory(1))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.category.player.tip")))
                .bounds(catStartX + catBtnWidth + catGap, catY, catBtnWidth, 18).build();
        btnCatWorld = Button.builder(ThreatDirectorLang.comp(fineTuningCategory == 2 ? "threatdirector.category.world.selected" : "threatdirector.category.world"), btn -> switchFineTuningCategory(2))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.category.world.tip")))
                .bounds(catStartX + (catBtnWidth + catGap) * 2, catY, catBtnWidth, 18).build();
        btnCatOther = Button.builder(ThreatDirectorLang.comp(fineTuningCategory == 3 ? "threatdirector.category.other.selected" : "threatdirector.category.other"), btn -> switchFineTuningCategory(3))
                .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.category.other.tip")))
                .bounds(catStartX + (catBtnWidth + catGap) * 3, catY, catBtnWidth, 18).build();

        this.addRenderableWidget(btnCatZombie);
        this.addRenderableWidget(btnCatPlayer);
        this.addRenderableWidget(btnCatWorld);
        this.addRenderableWidget(btnCatOther);

        // --- Fine Tuning Scrollable List ---
        int listStartY = 66;
        // The list spans y 66 down to 45 pixels above the bottom, e.g. 66 to 225 on a 270-high
        // screen, leaving room for the bottom buttons at height - 26.
        int listBottomY = this.height - 45;
        fineTuningList = new FineTuningList(this.minecraft, this.width, this.height, listStartY, listBottomY, 26);
        // The lock flag is passed along so the entries can be built disabled when locked.
        fineTuningList.populateEntries(currentSettings, fineTuningCategory, font, currentSettings.isLocked());
        this.addRenderableWidget(fineTuningList);
    }

    /**
     * Reuses the existing list widget: it scrolls back to the top, since a shorter category could
     * otherwise start past its end, and refills it. Choosing the current category again still
     * repopulates.
     */
    private void switchFineTuningCategory(int category) {
        fineTuningCategory = category;
        if (btnCatZombie != null) btnCatZombie.setMessage(ThreatDirectorLang.comp(category == 0 ? "threatdirector.category.zombies.selected" : "threatdirector.category.zombies"));
        if (btnCatPlayer != null) btnCatPlayer.setMessage(ThreatDirectorLang.comp(category == 1 ? "threatdirector.category.player.selected" : "threatdirector.category.player"));
        if (btnCatWorld != null) btnCatWorld.setMessage(ThreatDirectorLang.comp(category == 2 ? "threatdirector.category.world.selected" : "threatdirector.category.world"));
        if (btnCatOther != null) btnCatOther.setMessage(ThreatDirectorLang.comp(category == 3 ? "threatdirector.category.other.selected" : "threatdirector.category.other"));
        
        if (fineTuningList != null) {
            fineTuningList.setScrollAmount(0.0);
            fineTuningList.populateEntries(currentSettings, fineTuningCategory, font, currentSettings.isLocked());
        }
    }

    /**
     * Applies the preset to the copy and rebuilds the tab, so the selection markers and the
     * peaceful check captured in the callbacks follow the new preset.
     */
    private void selectPreset(ThreatPreset preset) {
        if (currentSettings.isLocked()) return;
        currentSettings.applyPreset(preset);
        rebuildActiveTabWidgets(); // Re-init active tab layout to update checkbox/slider active states
    }

    /**
     * The chosen preset's label gets "> " and " <" around it plus bold, e.g. a current preset
     * shows as "> Name <" in its colour.
     */
    private Component getPresetButtonText(ThreatPreset p) {
        boolean isSelected = (currentSettings.getPreset() == p);
        String prefix = isSelected ? "§l> " : "";
        String suffix = isSelected ? " <" : "";
        // The colour code comes first, since a colour code resets the bold before it.
        return Component.literal(p.getColorCode() + prefix + p.getDisplayName() + suffix);
    }

    /**
     * Replaces the copy with defaults and rebuilds the whole screen without asking, but only while
     * unlocked.
     */
    private void resetToDefaults() {
        if (currentSettings.isLocked()) return;
        currentSettings = new ThreatSettings();
        this.clearWidgets();
        this.init();
    }

    /**
     * Syncs checkbox states into the copy, persists HUD settings locally, delivers the copy to its
     * source and returns to the parent.
     */
    private void saveAndClose() {
        if (!currentSettings.isLocked()) {
            // Re-reads the master and module checkboxes that exist, which matches what their
            // callbacks already stored; the column-2 slot and HUD checkboxes are left to their
            // callbacks.
            if (masterHordesCheckbox != null) currentSettings.setMasterHordesEnabled(masterHordesCheckbox.selected());
            if (masterLSOCheckbox != null) currentSettings.setMasterLSOEnabled(masterLSOCheckbox.selected());
            if (masterDietCheckbox != null) currentSettings.setMasterDietEnabled(masterDietCheckbox.selected());
            if (hordeCheckbox != null) currentSettings.setHordeEnabled(hordeCheckbox.selected());
            if (infectionCheckbox != null) currentSettings.setInfectionEnabled(infectionCheckbox.selected());
            if (zombiesBurnCheckbox != null) currentSettings.setZombiesBurnInSunlight(zombiesBurnCheckbox.selected());
            if (temperatureCheckbox != null) currentSettings.setTemperatureEnabled(temperatureCheckbox.selected());
            if (thirstCheckbox != null) currentSettings.setThirstEnabled(thirstCheckbox.selected());
            if (nutritionCheckbox != null) currentSettings.setNutritionEnabled(nutritionCheckbox.selected());
            if (customDayCycleCheckbox != null) currentSettings.setCustomDayCycleEnabled(customDayCycleCheckbox.selected());
        }

        // Always persist the HUD settings locally, regardless of lock state
        ClientWorldState.saveLocalHudOverride(
            currentSettings.isHudEnabled(),
            currentSettings.getHudPosition(),
            currentSettings.getHudStyle(),
            currentSettings.isNewDayBannerEnabled()
        );

        // During world creation the copy becomes the creation context's settings; in game it goes
        // to the client packet handler and, in the same object, to the server in a
        // C2SUpdateSettingsPacket.
        if (isWorldCreation) {
            ThreatDirectorCreationContext.setSettings(currentSettings);
        } else {
            ClientPacketHandler.handleSyncSettings(currentSettings);
            ThreatDirectorNetwork.sendToServer(new C2SUpdateSettingsPacket(currentSettings));
        }
        onClose();
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape goes to the focused row first, so a value being typed is cancelled without closing the screen.
        if (keyCode == 256 && this.getFocused() != null && this.getFocused().keyPressed(keyCode, scanCode, modifiers)) {
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // Returns to the parent screen rather than simply closing, so world creation or the pause
        // menu comes back.
        if (this.minecraft != null) {
            this.minecraft.setScreen(this.parent);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Background, then widgets via super.render, then the text below, so headers and labels
        // draw on top of the widgets.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;

        // Draw title header
        String lockedSuffix = currentSettings.isLocked() ? " " + ThreatDirectorLang.get("threatdirector.gui.status_locked") : "";
        // §4§l makes the prefix dark red and bold and §f switches to white for the translated
        // title; the locked suffix is added only while locked.
        String titleString = "§4§lBriveVik: §f" + ThreatDirectorLang.get("threatdirector.gui.title") + lockedSuffix;
        guiGraphics.drawCenteredString(this.font, titleString, centerX, 6, 0xFFFFFF);

        // Custom Tab Active Contents rendering
        if (activeTab == 0) {
            // render presets grid labels
            String presetsHeader = ThreatDirectorLang.get("threatdirector.gui.presets_header");
            // y 44 places the presets header above the first preset row at y 56.
            guiGraphics.drawCenteredString(this.font, presetsHeader, centerX, 44, 0xAAAAAA);
            
            // Standard and Plus labels
            int labelWidth = 52;
            int labelGap = 8;
            int presetBtnWidth = 58;
            int buttonGap = 4;
            int buttonsTotalWidth = (5 * presetBtnWidth) + (4 * buttonGap);
            int totalGroupWidth = labelWidth + labelGap + buttonsTotalWidth;
            // Repeats the layout maths of initGeneralTab; the two must agree or the labels drift
            // away from their rows.
            int groupStartX = (this.width - totalGroupWidth) / 2;

            String stdLabel = ThreatDirectorLang.get("threatdirector.gui.std_label");
            String expLabel = ThreatDirectorLang.get("threatdirector.gui.exp_label");
            // y 62 and 86 are each preset row's y (56 and 80) plus 6, centring the text on the
            // 20-high buttons.
            guiGraphics.drawString(this.font, stdLabel, groupStartX, 62, 0xBBBBBB);
            guiGraphics.drawString(this.font, expLabel, groupStartX, 86, 0xBBBBBB);

            // render modules header
            String modulesHeader = ThreatDirectorLang.get("threatdirector.gui.modules_header");
            // y 106 puts the modules header just above the first checkbox row at y 118.
            guiGraphics.drawCenteredString(this.font, modulesHeader, centerX, 106, 0xAAAAAA);

            // Footer Summary
            int footerY = this.height - 40;
            String modeStr = currentSettings.isExponentialScaling()
                    ? ThreatDirectorLang.get("threatdirector.gui.mode_exponential")
                    : ThreatDirectorLang.get("threatdirector.gui.mode_linear");
            String lockStr = currentSettings.isLocked()
                    ? ThreatDirectorLang.get("threatdirector.gui.status_locked")
                    : ThreatDirectorLang.get("threatdirector.gui.status_unlocked");
                    
            // The footer key is formatted with the scaling mode and lock status strings as its two
            // arguments.
            String summaryText = ThreatDirectorLang.get("threatdirector.gui.footer_summary", modeStr, lockStr);
            guiGraphics.drawCenteredString(this.font, summaryText, centerX, footerY, 0xDDDDDD);
        }
    }

    /**
     * Re-usable AdvancedThreatSlider component with on-the-fly value formatting and unit suffix.
     */
    public static class AdvancedThreatSlider extends AbstractSliderButton {
        /**
         * The label and unit are either translation keys, recognised by their "threatdirector."
         * prefix, or literal text.
         */
        private final String label;
        private final String unit;
        private final String format;
        private final double min;
        private final double max;
        private final double step;
        private final DoubleConsumer onValueChange;

        /**
         * The parent starts at fraction 0.0 and the real starting value is then applied through
         * setValueFromActual, which also fires onValueChange once during construction.
         */
        public AdvancedThreatSlider(int x, int y, int width, int height, String label, String unit, String format, double min, double max, double initialValue, double step, DoubleConsumer onValueChange) {
            super(x, y, width, height, CommonComponents.EMPTY, 0.0);
            this.label = label;
            this.unit = unit;
            this.format = format;
            this.min = min;
            this.max = max;
            this.step = step;
            this.onValueChange = onValueChange;
            this.setValueFromActual(initialValue);
        }

        public double getActualValue() {
            // Maps the 0..1 fraction back to the real range, on the nearest step from min, so what
            // the callbacks store is what the label shows: 27/49 of 1..50 gives 28, not 27.999….
            double actual = min + this.value * (max - min);
            // Snapping is measured from min, so with range 15 to 60 and a fraction of 0.5 the raw
            // 37.5 becomes 15 + round(22.5) = 38. A step of zero or less skips snapping.
            return step > 0 ? Math.round((actual - min) / step) * step + min : actual;
        }

        /**
         * Clamps, snaps, stores the fraction, refreshes the label and notifies the callback. On 1
         * to 50 with step 1, 70 becomes 50 (fraction 1.0) and 3.4 becomes 3 (fraction 2/49).
         */
        public void setValueFromActual(double actual) {
            double clamped = Math.max(min, Math.min(max, actual));
            if (step > 0) {
                clamped = Math.round((clamped - min) / step) * step + min;
            }
            // The fraction divides by max - min, so every slider needs max greater than min.
            this.value = (clamped - min) / (max - min);
            this.updateMessage();
            if (onValueChange != null) {
                onValueChange.accept(getActualValue());
            }
        }

        private Function<Double, String> customFormatter = null;

        /**
         * A formatter replaces the formatted number, the unit and the §e colour; the label is
         * rebuilt at once so the change shows immediately.
         */
        public AdvancedThreatSlider withCustomFormatter(Function<Double, String> formatter) {
            this.customFormatter = formatter;
            this.updateMessage();
            return this;
        }

        public AdvancedThreatSlider withTooltip(String tooltipKeyOrText) {
            // Tooltip text with the "threatdirector." prefix is translated; anything else is shown
            // as given.
            String resolved = tooltipKeyOrText.startsWith("threatdirector.") ? ThreatDirectorLang.get(tooltipKeyOrText) : tooltipKeyOrText;
            this.setTooltip(Tooltip.create(Component.literal(resolved)));
            return this;
        }

        public String getFormattedNumberOnly() {
            // Locale.ROOT always gives a '.' decimal separator, which the edit field's filter
            // accepts; a comma from another locale would be rejected.
            return String.format(Locale.ROOT, this.format, getActualValue());
        }

        @Override
        protected void updateMessage() {
            String resolvedLabel = this.label.startsWith("threatdirector.") ? ThreatDirectorLang.get(this.label) : this.label;
            String resolvedUnit = this.unit.startsWith("threatdirector.") ? ThreatDirectorLang.get(this.unit) : this.unit;
            
            if (customFormatter != null) {
                // The label is re-resolved on each update, so it follows the current language
                // mode.
                this.setMessage(Component.literal(resolvedLabel + ": " + customFormatter.apply(getActualValue())));
            } else {
                String valStr = String.format(Locale.ROOT, this.format, getActualValue());
                this.setMessage(Component.literal(resolvedLabel + ": §e" + valStr + resolvedUnit));
            }
        }

        @Override
        protected void applyValue() {
            // Called after dragging or clicking, so mouse input lands on step boundaries as well.
            // getActualValue already snaps to the step, so the fraction is set from it.
            if (step > 0) {
                // With step zero or less the dragged fraction is kept as it is.
                this.value = (getActualValue() - min) / (max - min);
            }
            this.updateMessage();
            if (onValueChange != null) {
                onValueChange.accept(getActualValue());
            }
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            // 263 and 262 are GLFW's left and right arrow codes; Shift multiplies the step by 10.
            // On 1 to 50, Shift+Right from 45 asks for 55 and is clamped to 50. An inactive or
            // hidden slider consumes no keys.
            if (this.active && this.visible) {
                if (keyCode == 263) { // Left arrow
                    double delta = Screen.hasShiftDown() ? step * 10 : step;
                    this.setValueFromActual(getActualValue() - delta);
                    return true;
                } else if (keyCode == 262) { // Right arrow
                    double delta = Screen.hasShiftDown() ? step * 10 : step;
                    this.setValueFromActual(getActualValue() + delta);
                    return true;
                }
                return super.keyPressed(keyCode, scanCode, modifiers);
            }
            return false;
        }
    }

    /**
     * Standard check-box component factory with optional tooltip support.
     */
    public static Checkbox createCheckbox(int x, int y, int width, int height, Component message, Font font, boolean selected, Consumer<Boolean> onToggle, String tooltipKeyOrText) {
        // The checkbox starts in the given state and reports each new state to onToggle; a null
        // onToggle adds no listener and a null tooltip adds none. Tooltip keys with the
        // "threatdirector." prefix are translated.
        Checkbox.Builder builder = Checkbox.builder(message, font)
                .pos(x, y)
                .maxWidth(width)
                .selected(selected);
        
        if (onToggle != null) {
            builder.onValueChange((cb, val) -> onToggle.accept(val));
        }

        if (tooltipKeyOrText != null) {
            String resolved = tooltipKeyOrText.startsWith("threatdirector.") ? ThreatDirectorLang.get(tooltipKeyOrText) : tooltipKeyOrText;
            builder.tooltip(Tooltip.create(Component.literal(resolved)));
        }
        return builder.build();
    }

    /**
     * Scrollable list of extended settings, grouped by category with fully integrated interactive widgets.
     */
    public static class FineTuningList extends ContainerObjectSelectionList<FineTuningList.FineTuningBaseEntry> {

        public FineTuningList(Minecraft minecraft, int width, int height, int y0, int y1, int itemHeight) {
            // The list is y1 - y0 pixels high and starts at y0; with y0 66 and y1 225 it is 159
            // pixels high with rows of itemHeight pixels.
            super(minecraft, width, y1 - y0, y0, itemHeight);
        }

        /** Creates a Checkbox at (0,0) with a max width of 220; the entry positions it when rendering. */
        private static Checkbox createFTCheckbox(Font font, Component message, boolean selected, Consumer<Boolean> onToggle, String tooltipKeyOrText) {
            // Built at (0,0) because the list entry moves it into place on every render.
            return createCheckbox(0, 0, 220, 20, message, font, selected, onToggle, tooltipKeyOrText);
        }

        /** Sets a tooltip on a Checkbox, resolving translation keys. */
        private static Checkbox withTip(Checkbox box, String tooltipKeyOrText) {
            // Same key resolution as createCheckbox: prefixed keys are translated and other text
            // is used literally.
            String resolved = tooltipKeyOrText != null && tooltipKeyOrText.startsWith("threatdirector.")
                ? ThreatDirectorLang.get(tooltipKeyOrText) : tooltipKeyOrText;
            box.setTooltip(Tooltip.create(Component.literal(resolved)));
            return box;
        }

        @Override
        public int getRowWidth() {
            // 235 pixels fits the slider row's 227-pixel layout plus a small margin.
            return 235;
        }

        @Override
        protected int getScrollbarPosition() {
            // Half the screen plus 130 puts the scrollbar just right of the centred 235-wide row,
            // whose right half is about 117 pixels.
            return this.width / 2 + 130;
        }

        /** Public alias for createFTCheckbox. */
        public static Checkbox makeCheckbox(Font font, Component label, boolean selected, Consumer<Boolean> onToggle, String tooltipKeyOrText) {
            return createFTCheckbox(font, label, selected, onToggle, tooltipKeyOrText);
        }

        /** Exposes the protected clearEntries() for use by FineTuningEntriesBuilder. */
        public void clearEntriesPublic() { this.clearEntries(); }

        /** Exposes the protected addEntry(E) for use by FineTuningEntriesBuilder. */
        public void addEntryPublic(FineTuningBaseEntry entry) { this.addEntry(entry); }

        /** Repopulates the list with fine-tuning entries for the given category. */
        public void repopulate(ThreatSettings settings, int category, Font font, boolean isLocked) {
            populateEntries(settings, category, font, isLocked);
        }

        public void populateEntries(ThreatSettings settings, int category, Font font, boolean isLocked) {
            // Filling is delegated to FineTuningEntriesBuilder, which uses clearEntriesPublic and
            // addEntryPublic to reach the list's protected methods.
            FineTuningEntriesBuilder.populate(this, settings, category, font, isLocked);
        }

        /**
         * Common base so the list can hold header, checkbox, cycle-button and slider rows
         * together.
         */
        public abstract static class FineTuningBaseEntry extends ContainerObjectSelectionList.Entry<FineTuningBaseEntry> {}

        public static class HeaderEntry extends FineTuningBaseEntry {
            private final String title;

            public HeaderEntry(String title) {
                this.title = title;
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                int centerX = left + width / 2;
                // A title with the "threatdirector." prefix is translated each frame, so headers
                // follow language changes without rebuilding the list.
                String displayTitle = (title != null && title.startsWith("threatdirector.")) ? ThreatDirectorLang.get(title) : title;
                guiGraphics.drawCenteredString(Minecraft.getInstance().font, displayTitle, centerX, top + 6, 0xFFFFFF);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // Headers have no children, so clicks, focus and narration pass over them.
                return Collections.emptyList();
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return Collections.emptyList();
            }
        }

        public static class CheckboxEntry extends FineTuningBaseEntry {
            private final Checkbox checkbox;

            /**
             * The disabled flag can only switch the checkbox off; a checkbox that is already
             * inactive stays inactive even when the flag is false.
             */
            public CheckboxEntry(Checkbox checkbox, boolean disabled) {
                this.checkbox = checkbox;
                if (disabled) {
                    this.checkbox.active = false;
                }
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                // Render the checkbox with the full row width minus minimal padding
                checkbox.setX(left + 8);
                checkbox.setY(top + 2);
                // Subtracting 16 mirrors the 8-pixel left offset, so the checkbox spans the row
                // with equal margins.
                checkbox.setWidth(width - 16);
                checkbox.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                return List.of(checkbox);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of(checkbox);
            }
        }

        public static class CycleButtonEntry extends FineTuningBaseEntry {
            private final Button button;

            /**
             * Same disabling rule as CheckboxEntry; the button's own action stays as it was built.
             */
            public CycleButtonEntry(Button button, boolean disabled) {
                this.button = button;
                if (disabled) {
                    this.button.active = false;
                }
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                // The button is moved every frame because scrolling changes the row's top and
                // left.
                button.setX(left + 8);
                button.setY(top + 2);
                button.setWidth(width - 16);
                button.render(guiGraphics, mouseX, mouseY, partialTick);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                return List.of(button);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                return List.of(button);
            }
        }

        /**
         * A slider row with two sets of three widgets sharing the same slots; editMode chooses
         * which set is drawn, receives input and is narrated.
         */
        public static class SliderEntry extends FineTuningBaseEntry {
            private final AdvancedThreatSlider slider;
            private final Supplier<Double> defaultSupplier;
            private final Button editButton;
            private final Button resetButton;
            private final EditBox inputField;
            private final Button confirmButton;
            private final Button cancelButton;
            private boolean editMode = false;

            /**
             * All helper widgets are built at (0,0) with fixed sizes and only placed when
             * rendered.
             */
            public SliderEntry(Font font, AdvancedThreatSlider slider, Supplier<Double> defaultSupplier, boolean disabled) {
                this.slider = slider;
                this.defaultSupplier = defaultSupplier;

                // 1. Edit Toggle Button (✏)
                this.editButton = Button.builder(Component.literal("§6✏"), b -> startEditing())
                        .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.button.edit.tip")))
                        .bounds(0, 0, 20, 20).build();

                // 2. Reset Button (↺)
                this.resetButton = Button.builder(Component.literal("§e↺"), b -> resetSingleSetting())
                        .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.button.reset.tip")))
                        .bounds(0, 0, 20, 20).build();

                // 3. Edit EditBox (space = 175)
                this.inputField = new EditBox(font, 0, 0, 175, 20, ThreatDirectorLang.comp("threatdirector.button.edit_placeholder"));
                // Accepts digits with at most one dot and no sign: "12.5", "7." and the empty
                // string pass, "-3" and "1.2.3" are rejected.
                this.inputField.setFilter(s -> s.matches("[0-9]*\\.?[0-9]*"));

                // 4. Confirm Button (✓)
                this.confirmButton = Button.builder(Component.literal("§a✓"), b -> applyEdit())
                        .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.button.confirm.tip")))
                        .bounds(0, 0, 20, 20).build();

                // 5. Cancel Button (✖)
                this.cancelButton = Button.builder(Component.literal("§c✖"), b -> cancelEdit())
                        .tooltip(Tooltip.create(ThreatDirectorLang.comp("threatdirector.button.cancel.tip")))
                        .bounds(0, 0, 20, 20).build();

                // Confirm and cancel are left active because edit mode can only be entered through
                // the edit button, which is disabled here.
                if (disabled) {
                    this.slider.active = false;
                    this.editButton.active = false;
                    this.resetButton.active = false;
                }
            }

            private void startEditing() {
                this.editMode = true;
                // prefill text box with number only
                this.inputField.setValue(slider.getFormattedNumberOnly());
                this.inputField.setFocused(true);
            }

            /**
             * Leaves edit mode on every outcome. Empty text keeps the value; "." passes the filter
             * but fails parseDouble and is dropped; "70" on a 1 to 50 slider is clamped to 50 and
             * reaches the setting through the slider's callback.
             */
            private void applyEdit() {
                try {
                    String text = this.inputField.getValue().trim();
                    if (!text.isEmpty()) {
                        slider.setValueFromActual(Double.parseDouble(text));
                    }
                } catch (NumberFormatException ignored) {}
                this.editMode = false;
            }

            private void cancelEdit() {
                this.editMode = false;
            }

            /**
             * Uses setValueFromActual, so the default is clamped, snapped and stored through the
             * callback like any other value; with no supplier the button does nothing.
             */
            private void resetSingleSetting() {
                if (defaultSupplier != null) {
                    slider.setValueFromActual(defaultSupplier.get());
                }
            }

            @Override
            public void render(GuiGraphics guiGraphics, int index, int top, int left, int width, int height, int mouseX, int mouseY, boolean isHovered, float partialTick) {
                // Distribute the width: 175 (Slot 1) + 4 (Gap) + 20 (Slot 2) + 4 (Gap) + 20 (Slot 3) = 223
                int slot1X = left + 4;
                // slot2X is 4 + 175 + 4 = 183 and slot3X is 183 + 20 + 4 = 207; the last button
                // ends at left + 227, inside the 235-wide row.
                int slot2X = left + 183;
                int slot3X = left + 207;
                int y = top + 2;

                // Only the active set is moved and drawn each frame, so the hidden set keeps its
                // last position.
                if (!this.editMode) {
                    // Normal display mode
                    slider.setX(slot1X);
                    slider.setY(y);
                    slider.setWidth(175);
                    slider.render(guiGraphics, mouseX, mouseY, partialTick);

                    editButton.setX(slot2X);
                    editButton.setY(y);
                    editButton.setWidth(20);
                    editButton.render(guiGraphics, mouseX, mouseY, partialTick);

                    resetButton.setX(slot3X);
                    resetButton.setY(y);
                    resetButton.setWidth(20);
                    resetButton.render(guiGraphics, mouseX, mouseY, partialTick);
                } else {
                    // Edit mode display
                    inputField.setX(slot1X);
                    inputField.setY(y);
                    inputField.setWidth(175);
                    inputField.render(guiGraphics, mouseX, mouseY, partialTick);

                    confirmButton.setX(slot2X);
                    confirmButton.setY(y);
                    confirmButton.setWidth(20);
                    confirmButton.render(guiGraphics, mouseX, mouseY, partialTick);

                    cancelButton.setX(slot3X);
                    cancelButton.setY(y);
                    cancelButton.setWidth(20);
                    cancelButton.render(guiGraphics, mouseX, mouseY, partialTick);
                }
            }

            @Override
            public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
                if (editMode) {
                    // 257 and 335 are GLFW's Enter and keypad Enter; 256 is Escape. Returning true
                    // here lets the screen's keyPressed stop Escape from closing the screen while
                    // a value is being typed.
                    if (keyCode == 257 || keyCode == 335) { // ENTER or Numpad Enter
                        applyEdit();
                        return true;
                    } else if (keyCode == 256) { // ESCAPE
                        cancelEdit();
                        return true;
                    }
                    // Other keys, such as Backspace and the arrows, go straight to the text field
                    // while editing.
                    return inputField.keyPressed(keyCode, scanCode, modifiers);
                }
                return super.keyPressed(keyCode, scanCode, modifiers);
            }

            @Override
            public boolean charTyped(char codePoint, int modifiers) {
                if (editMode) {
                    // Typed characters go to the text field, where its filter decides whether they
                    // are kept.
                    return inputField.charTyped(codePoint, modifiers);
                }
                return super.charTyped(codePoint, modifiers);
            }

            @Override
            public List<? extends GuiEventListener> children() {
                // The children list follows editMode so clicks, Tab focus and key routing reach
                // only the widgets that are currently drawn.
                if (editMode) {
                    return List.of(inputField, confirmButton, cancelButton);
                }
                return List.of(slider, editButton, resetButton);
            }

            @Override
            public List<? extends NarratableEntry> narratables() {
                // Narration tracks the same set as children, so screen readers describe only the
                // visible controls.
                if (editMode) {
                    return List.of(inputField, confirmButton, cancelButton);
                }
                return List.of(slider, editButton, resetButton);
            }
        }
    }
}
