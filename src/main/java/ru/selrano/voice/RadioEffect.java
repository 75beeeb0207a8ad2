package ru.selrano.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Эффект рации для PCM-звука.
 *
 * <p>Каждое аудио прогоняется через: high-pass → low-pass → мягкая
 * нелинейность (distortion) → квантизация → шипение.
 * Параметры задаются в config.yml.
 *
 * <p>Состояние фильтров (IIR переменные) хранится на отправителя: так разные
 * игроки не делят один фильтр.
 */
public class RadioEffect {

    /** Частота дискретизации Voice Chat — 48 кГц. */
    private static final int SAMPLE_RATE = 48_000;

    private final double distortion;
    private final double noiseLevel;
    private final double highPassHz;
    private final double lowPassHz;

    /**
     * Filter history is kept per sender UUID until forgetPlayer, so speakers never share IIR
     * memory and a sender's consecutive blocks continue one filter.
     */
    private final Map<UUID, FilterState> states = new ConcurrentHashMap<>();

    public RadioEffect(FileConfiguration config) {
        // Only these two are clamped to 0..1, which bounds drive to 1..10 and crushStep to 1..41;
        // cutoff frequencies are used as configured.
        this.distortion = clamp01(config.getDouble("distortion", 0.45));
        this.noiseLevel = clamp01(config.getDouble("noise-level", 0.06));
        this.highPassHz = config.getDouble("high-pass-hz", 300.0);
        this.lowPassHz = config.getDouble("low-pass-hz", 3400.0);
    }

    private static double clamp01(double v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    public void forgetPlayer(UUID uuid) {
        states.remove(uuid);
    }

    /** Применяет цепочку эффектов к PCM-блоку одного отправителя. */
    public short[] process(UUID sender, short[] input) {
        // A sender's first block starts from zeroed filter state.
        FilterState st = states.computeIfAbsent(sender, id -> new FilterState());
        ThreadLocalRandom rnd = ThreadLocalRandom.current();

        // Коэффициенты фильтров (дискретизация RC-цепи на 48 кГц).
        double hpAlpha = highPassAlpha(highPassHz);
        double lpAlpha = lowPassAlpha(lowPassHz);

        // With the default distortion 0.45: drive = 5.05, crushStep = 19.0.
        double drive = 1.0 + distortion * 9.0;                       // 1..10
        double crushStep = 1.0 + distortion * 40.0;                  // 1..41 квантизация — "грязь"

        short[] out = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            double s = input[i];

            // High-pass: убираем басы, чтобы речь стала "тонкой".
            double hp = hpAlpha * (st.hpPrev + s - st.hpPrevIn);
            // hpPrevIn holds the raw input and hpPrev the filter output; both carry over into the
            // next block.
            st.hpPrevIn = s;
            st.hpPrev = hp;

            // Low-pass: срезаем верха.
            st.lpPrev = st.lpPrev + lpAlpha * (hp - st.lpPrev);
            double lp = st.lpPrev;

            // Мягкое ограничение (нелинейность): чем больше distortion,
            // тем "прогретее" звук; плюс битовая грязь (квантизация).
            double normalized = lp / 32768.0;
            // Dividing by tanh(drive) maps full-scale input back to ±1, so drive changes the
            // curve's shape, not its peak level.
            double dirty = Math.tanh(normalized * drive) / Math.tanh(drive);
            dirty = dirty * 32768.0;
            // Snaps to multiples of crushStep; at distortion 0 the step is 1, so this only rounds
            // to whole samples.
            dirty = Math.round(dirty / crushStep) * crushStep;

            // Основное шипение.
            double noise = (rnd.nextDouble() * 2.0 - 1.0) * noiseLevel * 6000.0;

            double v = dirty + noise;
            // Clamp before the cast, because narrowing an out-of-range double to short wraps
            // instead of saturating.
            if (v > Short.MAX_VALUE) v = Short.MAX_VALUE;
            if (v < Short.MIN_VALUE) v = Short.MIN_VALUE;
            out[i] = (short) v;
        }
        return out;
    }

    private double highPassAlpha(double cutoffHz) {
        double dt = 1.0 / SAMPLE_RATE;
        double rc = 1.0 / (2.0 * Math.PI * cutoffHz);
        // For 300 Hz: rc ≈ 530.5 µs, dt ≈ 20.8 µs, alpha ≈ 0.962.
        return rc / (rc + dt);
    }

    private double lowPassAlpha(double cutoffHz) {
        double dt = 1.0 / SAMPLE_RATE;
        double rc = 1.0 / (2.0 * Math.PI * cutoffHz);
        // For 3400 Hz: rc ≈ 46.8 µs, alpha ≈ 0.308.
        return dt / (rc + dt);
    }

    /** Состояние IIR-фильтров одного отправителя. */
    private static class FilterState {
        double hpPrev;
        double hpPrevIn;
        double lpPrev;
    }
}
