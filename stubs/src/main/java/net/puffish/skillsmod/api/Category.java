// Stand-in for Puffish Skills' Category: a skill category with its experience.
package net.puffish.skillsmod.api;

import java.util.Optional;

public final class Category {
    private final Experience experience = new Experience();

    public Optional<Experience> getExperience() { return Optional.of(experience); }
}
